/*
 * Registers playback routes that find a class's row in "koo_records" through record(), which
 * matches classId by its string form and takes the first match. The playback route reports
 * recordState, which is 4 when the row has none, and adds a media URL and host:port built from the
 * server's base URL only in that state. Record and shapes copy selected fields, and shapes gives
 * an empty list for an unknown page. Media and video return a row's data by name and throw when
 * nothing matches. The live-recording route zips record.json with each koo_media file named
 * "{stream}.mp4" in playBackInfo, and log upload stores each non-empty line in "koo_logs".
 */
package com.ixleria.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The players' endpoints of the server stand-in: where a recorded class is played from, the
 * playback proxy's record and page shapes (the "vod" application, at this server's own address),
 * the media files, course videos, and the player's log upload. Records are rows of table "koo_records"
 * (classId, recordState, title, totalTime, docs, shapeIndex, playBackInfo, cutData, shapes as
 * {pageId: [...]}); media are rows of "koo_media" (name, data as bytes), course videos rows of
 * "videos" (name "{videoId}.mp4", data); uploaded logs go to "koo_logs". A live's recording, which
 * the live downloader saves, is its class (the "classId" of its row in "lives", else its id) as a zip
 * of the class folder the local player reads: record.json and the media the record plays.
 */
class PlayerEndpoints implements StandInServer.Endpoints {
    private static final int STATE_READY = 4;

    @Override
    public void register(final StandInServer server) {
        server.on("/koo/playback/{classId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                Map<String, Object> record = record(server, request.get("classId"));
                if (record == null) {
                    return StandInServer.fail(404, "no such class");
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                Object state = record.get("recordState");
                int recordState = state == null ? STATE_READY : ((Number) state).intValue();
                obj.put("recordState", recordState);
                if (recordState == STATE_READY) {
                    URI base = URI.create(server.getBaseUrl());
                    obj.put("playUrl", server.getBaseUrl() + "koo/media");
                    Map<String, Object> addr = new LinkedHashMap<>();
                    addr.put("addr", base.getHost() + ":" + base.getPort());
                    obj.put("addr", Collections.singletonList(addr));
                }
                return StandInServer.ok(obj);
            }
        });
        server.on("/vod/record", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                Map<String, Object> record = record(server, request.get("ClassID"));
                if (record == null) {
                    return StandInServer.fail(404, "no such class");
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                for (String key : new String[]{"title", "totalTime", "docs", "shapeIndex", "playBackInfo", "cutData"}) {
                    obj.put(key, record.get(key));
                }
                return StandInServer.ok(obj);
            }
        });
        server.on("/vod/shapes", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                Map<String, Object> record = record(server, request.get("ClassID"));
                if (record == null) {
                    return StandInServer.fail(404, "no such class");
                }
                Object shapes = record.get("shapes") instanceof Map
                        ? ((Map<?, ?>) record.get("shapes")).get(request.get("pageId")) : null;
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("shapes", shapes == null ? new ArrayList<Object>() : shapes);
                return StandInServer.ok(obj);
            }
        });
        server.on("/koo/media/{name}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                for (Map<String, Object> row : server.getStore().table("koo_media")) {
                    if (request.get("name").equals(row.get("name"))) {
                        return row.get("data");
                    }
                }
                throw new IllegalArgumentException("no such media: " + request.get("name"));
            }
        });
        server.on("/video/play/{name}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                for (Map<String, Object> row : server.getStore().table("videos")) {
                    if (request.get("name").equals(row.get("name"))) {
                        return row.get("data");
                    }
                }
                throw new IllegalArgumentException("no such video: " + request.get("name"));
            }
        });
        server.on("/ixleria/live/record/file/{liveId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                for (Map<String, Object> live : server.getStore().table("lives")) {
                    Object classId = live.get("classId") != null ? live.get("classId") : live.get("id");
                    Map<String, Object> record = record(server, String.valueOf(classId));
                    if (String.valueOf(live.get("id")).equals(request.get("liveId")) && record != null) {
                        return recording(server, record);
                    }
                }
                return StandInServer.fail(404, "no recording of this live");
            }
        });
        server.on("/koo/log", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                List<Map<String, Object>> logs = server.getStore().table("koo_logs");
                for (String line : String.valueOf(request.get("log")).split("\n")) {
                    if (!line.isEmpty()) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("line", line);
                        logs.add(row);
                    }
                }
                return StandInServer.ok(null);
            }
        });
    }

    private static byte[] recording(StandInServer server, Map<String, Object> record) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("record.json"));
            zip.write(new Gson().toJson(record).getBytes(StandardCharsets.UTF_8));
            for (Object event : (List<?>) record.get("playBackInfo")) {
                String name = ((Map<?, ?>) event).get("stream") + ".mp4";
                for (Map<String, Object> media : server.getStore().table("koo_media")) {
                    if (((Map<?, ?>) event).containsKey("stream") && name.equals(media.get("name"))) {
                        zip.putNextEntry(new ZipEntry(name));
                        zip.write((byte[]) media.get("data"));
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, Object> record(StandInServer server, String classId) {
        for (Map<String, Object> row : server.getStore().table("koo_records")) {
            if (String.valueOf(row.get("classId")).equals(classId)) {
                return row;
            }
        }
        return null;
    }
}
