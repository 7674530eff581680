/*
 * Talks to the playback server over HTTP from one background thread. Each call queues a task on a
 * single-thread executor, so record and shape requests run one at a time in call order. request
 * builds the URL from baseUrl and a query map, reads the body from the normal or the error stream
 * and unwraps the envelope. Only code 0 returns obj to the task, which passes it to
 * RecordData.deliver or to onShapeRs on the main thread; every other outcome is reported inside
 * request and yields null. After release the client accepts no more work.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connection to the playback proxy's application ("vod") at ip:port, over HTTP: connect asks for
 * the class record (GET /{app}/record with the connect parameters) and getShapeByPage for one
 * page's shapes (GET /{app}/shapes). Answers use the envelope {"code", "message", "obj"}; a
 * refused request becomes playError(code, message), code 1001 a kick-out, a broken connection
 * onError. Messages are delivered on the main thread.
 */
public class PlayBackConnectClient {
    /**
     * This server code is reported as kickOut instead of playError.
     */
    private static final int CODE_KICK_OUT = 1001;
    /**
     * Set only by address(); request appends the path straight onto it, so address must be called
     * before connect.
     */
    private String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean encrypted;
    private IConnectPlayBackMsg msg;
    private IConnectError error;
    private IConnectFailure failure;
    /**
     * One thread keeps requests in order. After release's shutdownNow, any further execute call is
     * rejected with RejectedExecutionException.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean released = false;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final PlayBackConnectClient client = new PlayBackConnectClient();

        public Builder address(String ip, int port, String app) {
            client.baseUrl = "http://" + ip + ":" + port + "/" + app + "/";
            return this;
        }

        public Builder param(String key, String value) {
            // A null value becomes "", so the query carries "key=" rather than "null".
            client.params.put(key, value == null ? "" : value);
            return this;
        }

        public Builder encrypted(boolean encrypted) {
            client.encrypted = encrypted;
            return this;
        }

        public Builder connectMsg(IConnectPlayBackMsg msg) {
            client.msg = msg;
            return this;
        }

        public Builder error(IConnectError error) {
            client.error = error;
            return this;
        }

        public Builder failure(IConnectFailure failure) {
            client.failure = failure;
            return this;
        }

        public PlayBackConnectClient build() {
            return client;
        }
    }

    public void connect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole connect parameter map is sent as the record request's query.
                JSONObject record = request("record", params);
                if (record != null) {
                    RecordData.deliver(record, msg);
                }
            }
        });
    }

    public void getShapeByPage(final String pageId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> q = new LinkedHashMap<>();
                // Only ClassID and pageId are sent. ClassID is read under exactly this key, and if
                // it is absent, String.valueOf in request sends "null".
                q.put("ClassID", params.get("ClassID"));
                q.put("pageId", pageId);
                final JSONObject answer = request("shapes", q);
                if (answer != null) {
                    RecordData.MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                // Takes the "shapes" array from obj; if it is missing, the list is
                                // empty.
                                msg.onShapeRs(pageId, RecordData.list(answer, "shapes"));
                            }
                        }
                    });
                }
            }
        });
    }

    public void release() {
        released = true;
        // Drops queued tasks and interrupts the one running; the released flag stops any answer
        // already posted from reaching msg.
        executor.shutdownNow();
    }

    /** The answer's obj, or null after reporting the failure. */
    private JSONObject request(String path, Map<String, String> query) {
        HttpURLConnection conn = null;
        try {
            // Every pair ends with '&': ClassID 7 and pageId p1 give
            // ".../shapes?ClassID=7&pageId=p1&".
            StringBuilder url = new StringBuilder(baseUrl).append(path).append('?');
            for (Map.Entry<String, String> e : query.entrySet()) {
                url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            // A connect wait over 10 s or a read wait over 20 s throws and ends in the catch as
            // onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            int status = conn.getResponseCode();
            // A status of 400 or above is read from the error stream, so the server's envelope is
            // still parsed. A null stream gives an empty body, which the loop guards against.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            conn.disconnect();
            // An empty or non-JSON body throws here and is reported through onError, not
            // playError.
            final JSONObject answer = new JSONObject(out.toString("UTF-8"));
            // A missing code counts as -1, so it is treated as a refusal.
            final int code = answer.optInt("code", -1);
            if (code == 0) {
                // Code 0 without an obj returns null, and nothing is reported.
                return answer.optJSONObject("obj");
            }
            RecordData.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    if (code == CODE_KICK_OUT) {
                        msg.kickOut();
                    } else {
                        // A missing message is passed as "".
                        msg.playError(code, answer.optString("message"));
                    }
                }
            });
        } catch (final Exception e) {
            RecordData.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // With no error callback set, a broken connection is not reported.
                    if (!released && error != null) {
                        error.onError(-1, String.valueOf(e.getMessage()));
                    }
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
