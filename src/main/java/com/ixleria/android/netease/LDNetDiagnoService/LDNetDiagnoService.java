/*
 * Runs the diagnosis on one background thread started by execute. It first logs the app and device
 * fields, then for the main domain and each listed domain it resolves the host and tries a timed
 * TCP connect to every address. Each piece of log text is appended to a shared StringBuilder on
 * the worker thread and posted to the main thread for OnNetDiagnoUpdated; at the end the whole log
 * goes to OnNetDiagnoFinished. The volatile running flag ties the threads together:
 * stopNetDialogsis clears it, which stops further domains and connects and drops listener
 * callbacks that are still queued.
 */
package com.ixleria.android.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络诊断: for the main domain and each domain the server gives, a DNS lookup and a TCP connect
 * to every address found ("host" on port 80, or "host:port"). The log goes to the listener on the
 * main thread, piece by piece while it runs and whole when it is done.
 */
public class LDNetDiagnoService {

    /**
     * Per-address connect timeout in milliseconds, so one unreachable address holds the loop for
     * up to about three seconds.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final String carrier;
    private final LDNetDiagnoListener listener;
    private final List<String> domains;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    /**
     * Written on the caller's thread and read on both the worker thread and the main thread, which
     * is why it is volatile; once it is false, queued callbacks are skipped.
     */
    private volatile boolean running;
    private Thread thread;

    /**
     * context, iso, mcc and mnc are accepted but not stored, so they never appear in the log.
     */
    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String domain, String carrier, String iso, String mcc, String mnc,
                              LDNetDiagnoListener listener, List<String> domains) {
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.carrier = carrier;
        this.listener = listener;
        this.domains = domains;
    }

    /** Trace through native code: there is no native tracer here, so no trace is run either way. */
    public void setIfUseJNICTrace(boolean use) {
    }

    /** Connect through native code: connects always go through Java sockets. */
    public void setIfUseJNICConn(boolean use) {
    }

    /**
     * running is set before the thread starts, so the worker's first checks see true.
     */
    public void execute() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "LDNetDiagnoService");
        thread.start();
    }

    /**
     * The worker stops at its next running check, which comes before the next domain or the next
     * address. Updates already posted but not yet run are dropped, because they check running too.
     */
    public void stopNetDialogsis() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void diagnose() {
        record("开始诊断...\n");
        record("应用code:\t" + appCode + "\n");
        record("应用名称:\t" + appName + "\n");
        record("应用版本:\t" + appVersion + "\n");
        record("用户id:\t" + uid + "\n");
        record("机器ID:\t" + deviceId + "\n");
        record("运营商:\t" + carrier + "\n");
        // The main domain is diagnosed first, then each server-given domain in list order; a null
        // list only skips the extra domains.
        List<String> targets = new ArrayList<>();
        targets.add(domain);
        if (domains != null) {
            targets.addAll(domains);
        }
        for (String target : targets) {
            // Returns without the closing log line or the finish callback, so a stopped run never
            // calls OnNetDiagnoFinished.
            if (!running) {
                return;
            }
            diagnoseDomain(target);
        }
        record("\n诊断结束\n");
        // The log is copied to a string on the worker thread, so the main thread receives a fixed
        // value rather than the live builder.
        final String whole = log.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing running here means the finish callback fires at most once, and only if
                // the run was not stopped first.
                if (running) {
                    running = false;
                    listener.OnNetDiagnoFinished(whole);
                }
            }
        });
    }

    private void diagnoseDomain(String target) {
        String host = target;
        int port = 80;
        // Splits at the last colon only when colon > 0. For example, "example.com:443" gives host
        // example.com and port 443, while "example.com" or a leading colon keeps port 80. In
        // "host:abc" the parse fails before host is reassigned, so the whole entry is used on port
        // 80.
        int colon = target.lastIndexOf(':');
        if (colon > 0) {
            try {
                port = Integer.parseInt(target.substring(colon + 1));
                host = target.substring(0, colon);
            } catch (NumberFormatException e) {
                // no numeric port after the colon: the whole entry is the host, on port 80
            }
        }
        record("\n诊断域名 " + target + "...\n");
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            // On a lookup failure the domain is logged as failed and skipped, and no connect is
            // tried for it.
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            record("DNS解析结果:\t解析失败 " + e.getMessage() + "\n");
            return;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(address.getHostAddress()).append(',');
        }
        // getAllByName either throws or returns at least one address, so the builder always ends
        // in a comma that can be cut. For example, "a,b," becomes "a,b", followed by the lookup
        // time in ms.
        record("DNS解析结果:\t" + ips.substring(0, ips.length() - 1) + " ("
                + (System.currentTimeMillis() - start) + "ms)\n");
        record("开始TCP连接测试...\n");
        for (InetAddress address : addresses) {
            if (!running) {
                return;
            }
            // A fresh socket is used for each address and is closed in finally whether the connect
            // succeeds or fails; only the connect time is measured and nothing is sent.
            Socket socket = new Socket();
            start = System.currentTimeMillis();
            try {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
                record("connect to " + address.getHostAddress() + ":" + port + " ... "
                        + (System.currentTimeMillis() - start) + "ms\n");
            } catch (Exception e) {
                record("connect to " + address.getHostAddress() + ":" + port + " ... 失败 " + e.getMessage() + "\n");
            } finally {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Called on the worker thread. It appends to the shared log and posts the same piece to the
     * main thread, where the listener gets it only while running is true.
     */
    private void record(final String piece) {
        log.append(piece);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    listener.OnNetDiagnoUpdated(piece);
                }
            }
        });
    }
}
