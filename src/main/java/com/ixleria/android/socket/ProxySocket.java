/*
 * Runs connect, send and close as tasks on one single-thread executor, so they happen in call
 * order and the socket field is touched only from that thread. start queues a connect with a
 * 5-second timeout. sendPlayInfo queues a write of the report as Gson JSON plus a newline. stop
 * queues a close and then shuts the executor down.
 */
package com.ixleria.android.socket;

import android.content.Context;

import com.google.gson.Gson;
import com.ixleria.android.socket.model.PlayInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP connection to the play-statistics proxy: each play report goes as one JSON line. Reports
 * are written on a worker thread; a failed connection drops them.
 */
public class ProxySocket {
    /**
     * With one thread, a send queued right after start runs only after the connect attempt has
     * finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Socket socket;

    public void start(Context context, final String host, final int port) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), 5000);
                } catch (Exception e) {
                    // A failed connect leaves the field null, so later sends return without
                    // writing.
                    socket = null;
                }
            }
        });
    }

    public void sendPlayInfo(final PlayInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (socket == null) {
                    return;
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((new Gson().toJson(info) + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    // On a write error the socket is closed and cleared, and later reports are
                    // dropped until start is called again.
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                    socket = null;
                }
            }
        });
    }

    public void stop() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception ignored) {
                }
                socket = null;
            }
        });
        // shutdown lets the queued close and earlier sends finish but rejects new tasks, so start
        // or sendPlayInfo after stop throws RejectedExecutionException.
        executor.shutdown();
    }
}
