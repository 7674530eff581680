/*
 * Fetches a class's playback information on a background thread and reports the outcome to a
 * listener on the main thread. initServer builds the request from the API host and the URL-encoded
 * class id, reads the whole body, and parses it as JSON. On code 0 with a ready record, it stores
 * playUrl and a new proxy address list, then calls post with success. Every other outcome falls
 * through to post with a code and message, so each call yields one callback when a listener is
 * set. Read getPlayUrl and getmProxyAddrListManager after onHandlerOver, since the worker thread
 * writes both fields.
 */
package com.dramevel.koo_main.handler;

import android.os.Handler;
import android.os.Looper;

import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.ixleria.android.utils.ServerConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server where a recorded class is played from (GET koo/playback/{classId}): the state
 * of the record, the media address and the playback proxies ([{"addr":"ip:port"}]). A record
 * that can't be played yet is reported with its state (0 not started, 1 expired, 2 still
 * recording, 3 other), a refused request with the answer's code; results come on the main thread.
 */
public class PlayBackServerHandler {
    /**
     * Record state that means playable. It is also the default when obj has no recordState, so a
     * missing field counts as ready.
     */
    private static final int STATE_READY = 4;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IServerHandlerListener listener;
    /**
     * Stays empty until a successful lookup, and a failed lookup leaves the previous value in
     * place.
     */
    private String playUrl = "";
    /**
     * Each successful lookup replaces this with a new manager, so a caller still holding the old
     * one keeps its own position in the old list.
     */
    private AddrListManager proxyAddrListManager = new AddrListManager();

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        this.listener = listener;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public AddrListManager getmProxyAddrListManager() {
        return proxyAddrListManager;
    }

    public void initServer(final String classId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                HttpURLConnection conn = null;
                InputStream in = null;
                try {
                    URL url = new URL(ServerConfig.getInstance().getApiHost() + "koo/playback/"
                            + URLEncoder.encode(classId, "UTF-8"));
                    conn = (HttpURLConnection) url.openConnection();
                    int status = conn.getResponseCode();
                    in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    JSONObject answer = new JSONObject(out.toString("UTF-8"));
                    // Defaults to -1 when the answer has no numeric code, which is reported as an
                    // error, like an exception.
                    code = answer.optInt("code", -1);
                    message = answer.optString("message");
                    if (code == 0) {
                        // getJSONObject throws when obj is missing, so a code-0 answer without it
                        // becomes error -1 with the exception's message.
                        JSONObject obj = answer.getJSONObject("obj");
                        int state = obj.optInt("recordState", STATE_READY);
                        if (state == STATE_READY) {
                            playUrl = obj.optString("playUrl");
                            proxyAddrListManager = JsonUtils.getPlayBackServer(obj.getJSONArray("addr"));
                            post(true, 0, null);
                            return;
                        }
                        // The record state becomes the error code. For example, recordState 2
                        // reports onHandlerError(2, message) with the server's message.
                        code = state;
                    }
                } catch (Exception e) {
                    code = -1;
                    // valueOf turns a null exception message into the string "null" rather than
                    // passing null on.
                    message = String.valueOf(e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                post(false, code, message);
            }
        }).start();
    }

    /**
     * Runs the callback on the main looper so listeners may touch views. The listener is read when
     * the runnable runs, so one set or cleared in between decides who hears the result.
     */
    private void post(final boolean ok, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onHandlerOver();
                } else {
                    listener.onHandlerError(code, message);
                }
            }
        });
    }

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int errcode, String errMsg);
    }
}
