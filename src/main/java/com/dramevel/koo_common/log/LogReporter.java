/*
 * A static log sink, configured through an Init builder and fed through Entry builders.
 * Init.commit copies its settings into the static fields under the pending lock. Each Entry.commit
 * formats one line, appends it to koo_log.txt when local saving is on, and adds it to pending.
 * When upload is on, the address starts with "http" and pending has reached batchSize, the whole
 * list is moved out and posted from a new thread, so callers do not wait on the network. Entries
 * committed before Init.commit are only queued; a later entry that fills the batch sends them too.
 */
package com.dramevel.koo_common.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's log: entries are kept in a local file and, when upload is on, sent in batches
 * (form field "log", one entry a line) to the configured address.
 */
public class LogReporter {
    private static Context context;
    private static String uploadUrl;
    private static boolean debug;
    private static boolean uploadEnabled;
    private static boolean saveLocal;
    private static int batchSize = 5;
    /**
     * Lines waiting for upload; the list also serves as the lock for the static settings and for
     * the local file write.
     */
    private static final List<String> pending = new ArrayList<>();

    public static Init init(Context c, String url) {
        return new Init(c, url);
    }

    public static Entry newEntry() {
        return new Entry();
    }

    public static class Init {
        private final Context c;
        private final String url;
        private boolean d, up, local;
        /**
         * The default batch matches the static default of 5.
         */
        private int batch = 5;

        Init(Context c, String url) {
            this.c = c;
            this.url = url;
        }

        public Init setDebug(boolean debug) { d = debug; return this; }
        public Init setUploadEnabled(boolean enabled) { up = enabled; return this; }
        public Init setSaveLocal(boolean save) { local = save; return this; }

        /** Upload once count entries are waiting; minutes is the longest wait (not timed here). */
        public Init setUploadStrategy(int count, int minutes) { batch = Math.max(1, count); return this; }

        public void commit() {
            synchronized (pending) {
                // Keeps the application context instead of whatever context was passed, so the
                // static field outlives no activity. A null context turns off local saving in
                // Entry.commit.
                context = c == null ? null : c.getApplicationContext();
                uploadUrl = url;
                debug = d;
                uploadEnabled = up;
                saveLocal = local;
                batchSize = batch;
            }
        }
    }

    public static class Entry {
        private String content = "";
        private int level;
        private String version = "";
        private String userId = "";

        public Entry setContent(String content) { this.content = content; return this; }
        public Entry setLevel(int level) { this.level = level; return this; }
        public Entry setVersion(String version) { this.version = version; return this; }
        public Entry setUserId(String userId) { this.userId = userId; return this; }

        public void commit() {
            // The fields are joined with "|" as millis|level|version|userId|content, and none is
            // escaped, so a "|" inside the content adds fields. For example, level 2, version
            // "1.0", user "u1" and content "start" give <millis>|2|1.0|u1|start.
            String line = System.currentTimeMillis() + "|" + level + "|" + version + "|" + userId + "|" + content;
            final List<String> batch;
            synchronized (pending) {
                if (saveLocal && context != null) {
                    // Opened in append mode for each entry. A failed write is dropped, and the
                    // line still goes to pending.
                    try (FileWriter w = new FileWriter(new File(context.getFilesDir(), "koo_log.txt"), true)) {
                        w.write(line + "\n");
                    } catch (Exception ignored) {
                    }
                }
                pending.add(line);
                // While upload is off or the address does not start with "http", lines keep
                // collecting in pending. With batchSize 5, the fifth queued line triggers a send.
                if (!uploadEnabled || uploadUrl == null || !uploadUrl.startsWith("http") || pending.size() < batchSize) {
                    return;
                }
                // Copying and clearing inside the lock means no line is sent twice, and none is
                // lost between the copy and the clear.
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            // The thread gets the address as it is at this point, not one set by a later
            // Init.commit.
            final String url = uploadUrl;
            // One new thread per batch, so the POST runs off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upload(url, batch);
                }
            }).start();
        }
    }

    /**
     * Joins the lines with "\n", keeping a trailing newline, and sends them as the single form
     * field "log".
     */
    private static void upload(String url, List<String> lines) {
        try {
            StringBuilder body = new StringBuilder();
            for (String l : lines) {
                body.append(l).append('\n');
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    // The whole body is URL-encoded, so newlines and "|" survive the form
                    // encoding.
                    out.write(("log=" + URLEncoder.encode(body.toString(), "UTF-8")).getBytes("UTF-8"));
                }
                // Reading the response code makes the request complete. The code itself is not
                // checked, so a server error counts the same as success.
                conn.getResponseCode();
            } finally {
                // Disconnects even when writing or reading fails.
                conn.disconnect();
            }
        } catch (Exception e) {
            // A failure loses the batch, because its lines were already cleared from pending.
            // Stack traces print only in debug mode.
            if (debug) {
                e.printStackTrace();
            }
        }
    }
}
