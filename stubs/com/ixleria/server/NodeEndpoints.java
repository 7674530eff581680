package com.ixleria.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Course content's endpoints of the server stand-in: a general product's course tree with each
 * course's nodes (tables "general_courses" and "general_nodes"), a node's file, and a live's
 * recording for the live downloader.
 */
class NodeEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();
        server.on("/ixleria/general/course/{productId}/{orderNo}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                long productId = request.getLong("productId");
                long userProductId = request.getLong("userProductId");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : store.table("general_courses")) {
                    if (num(row.get("productId")) == productId && num(row.get("userProductId")) == userProductId) {
                        rows.add(row);
                    }
                }
                if (rows.isEmpty()) {
                    return StandInServer.fail(404, "no such course");
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("courseId", rows.get(0).get("courseId"));
                obj.put("courses", children(store, rows, 0));
                obj.put("leafNodeUrlDefs", new LinkedHashMap<String, String>());
                return StandInServer.ok(obj);
            }
        });
        server.on("/ixleria/node/file/{nodeId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                for (Map<String, Object> node : store.table("general_nodes")) {
                    if (num(node.get("nodeId")) == request.getLong("nodeId") && node.get("file") != null) {
                        return String.valueOf(node.get("file")).getBytes(StandardCharsets.UTF_8);
                    }
                }
                return StandInServer.fail(404, "no file for this node");
            }
        });
        server.on("/ixleria/live/record/file/{liveId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                return liveRecord(store, request.getLong("liveId"));
            }
        });
    }

    /** A live's recording ("recordFile" of its row in table "lives"), which the live downloader saves. */
    private static Object liveRecord(Store store, long liveId) {
        for (Map<String, Object> live : store.table("lives")) {
            if (num(live.get("id")) == liveId && live.get("recordFile") != null) {
                return String.valueOf(live.get("recordFile")).getBytes(StandardCharsets.UTF_8);
            }
        }
        return StandInServer.fail(404, "no recording of this live");
    }

    /** The courses under parent id pId, each with its child courses (cNode) and its nodes. */
    private static List<Map<String, Object>> children(Store store, List<Map<String, Object>> rows, long pId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (num(row.get("pId")) != pId) {
                continue;
            }
            Map<String, Object> course = new LinkedHashMap<>(row);
            course.put("cNode", children(store, rows, num(row.get("id"))));
            List<Map<String, Object>> nodes = new ArrayList<>();
            for (Map<String, Object> node : store.table("general_nodes")) {
                if (num(node.get("learningSubjectId")) == num(row.get("learningSubjectId"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(node);
                    copy.remove("file");
                    copy.put("userProductId", row.get("userProductId"));
                    copy.put("productId", row.get("productId"));
                    copy.put("courseId", row.get("courseId"));
                    nodes.add(copy);
                }
            }
            course.put("nodes", nodes);
            result.add(course);
        }
        return result;
    }

    private static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }
}
