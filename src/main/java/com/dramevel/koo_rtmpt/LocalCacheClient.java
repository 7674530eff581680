/*
 * Plays a downloaded class from disk. connect reads record.json on a new thread, parses it once
 * and hands it to RecordData.deliver, and getShapeByPage later answers from that same parsed
 * record. Results reach ILocalCacheMsg on the main thread. After release() the checks below stop
 * further delivery, but a read already running is not stopped. Instances come from Builder, which
 * fills params, msg and error on the one client it returns.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A downloaded class, read from its folder {Localpath}{ClassId}/: record.json holds the same
 * record the server sends, with the shapes of every page under "shapes" ({pageId: [...]}); the
 * video segments sit beside it as {stream}.mp4. Messages are delivered on the main thread; a
 * missing or broken record is a playError.
 */
public class LocalCacheClient {
    /**
     * connect reads the keys Localpath and ClassId from here.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private ILocalCacheMsg msg;
    private IConnectError error;
    /**
     * Set by the loader thread once parsing succeeds; it stays null if the file is missing or
     * broken.
     */
    private JSONObject record;
    /**
     * Volatile because release() is called on the caller's thread while the loader and main
     * threads read the flag.
     */
    private volatile boolean released = false;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The builder writes straight into one instance, so build() returns that same object every
         * time.
         */
        private final LocalCacheClient client = new LocalCacheClient();

        public Builder param(String key, String value) {
            client.params.put(key, value);
            return this;
        }

        public Builder connectMsg(ILocalCacheMsg msg) {
            client.msg = msg;
            return this;
        }

        public Builder error(IConnectError error) {
            client.error = error;
            return this;
        }

        public LocalCacheClient build() {
            return client;
        }
    }

    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dir = params.get("Localpath");
                // Adds the missing slash: Localpath "/data/koo" and ClassId "42" give
                // /data/koo/42/record.json.
                if (dir != null && !dir.endsWith("/")) {
                    dir = dir + "/";
                }
                File file = new File(dir + params.get("ClassId"), "record.json");
                try (FileInputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    record = new JSONObject(out.toString("UTF-8"));
                    // released is checked once here, before the record is posted.
                    if (!released) {
                        RecordData.deliver(record, msg);
                    }
                } catch (final Exception e) {
                    // Any failure, whether a missing file, a read error or bad JSON, ends in
                    // playError(-1, message); String.valueOf turns a null message into "null".
                    RecordData.MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                msg.playError(-1, String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void getShapeByPage(final String pageId) {
        // Before connect has parsed the record, or after it failed, the request is dropped with no
        // callback.
        if (record == null) {
            return;
        }
        final JSONObject shapes = record.optJSONObject("shapes");
        RecordData.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    // The page's entry is looked up under its pageId in "shapes"; a missing
                    // "shapes" or a page with no array gives an empty list.
                    ArrayList<Object> list = shapes == null ? new ArrayList<Object>() : RecordData.list(shapes, pageId);
                    msg.onShapeRs(pageId, list);
                }
            }
        });
    }

    public void release() {
        released = true;
    }
}
