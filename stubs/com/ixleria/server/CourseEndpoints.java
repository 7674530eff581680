package com.ixleria.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The course tab's endpoints of the server stand-in. The user's courses are rows of the table
 * "courses" (fields as the app's SharkModel reads them, plus "userId"); the old-style courses are
 * rows of "ixleria_courses" (IxleriaModel fields). Pinning and hiding set "isTop" and "isHide" on
 * the rows, resuming a suspended course sets its "courseStatus" back to 1. The last studied node
 * rows are of "last_learning", courses given by friends rows of "share_courses" (the nearest live
 * is among the live endpoints).
 */
class CourseEndpoints implements StandInServer.Endpoints {

    private static final String NOT_LOGGED_IN = "请先登录";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();

        server.on("/koolearn/courseList/v6", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Store.User user = store.user(request.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, NOT_LOGGED_IN);
                }
                List<Map<String, Object>> sharks = new ArrayList<>();
                // Pinned courses first, each group in the order the courses were added.
                for (Map<String, Object> row : rowsOf(store, "courses", user)) {
                    if (Boolean.TRUE.equals(row.get("isTop"))) {
                        sharks.add(row);
                    }
                }
                for (Map<String, Object> row : rowsOf(store, "courses", user)) {
                    if (!Boolean.TRUE.equals(row.get("isTop"))) {
                        sharks.add(row);
                    }
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("sharks", sharks);
                obj.put("ixleria", rowsOf(store, "ixleria_courses", user));
                return StandInServer.ok(obj);
            }
        });

        server.on("/ixleria/courseList/top/{productId}/{orderNo}", new Flag(store, "isTop", false));
        server.on("/ixleria/courseList/hide/{productId}/{orderNo}", new Flag(store, "isHide", false));
        server.on("/ixleria/courseList/catalog/top/{seasonId}/{productLine}", new Flag(store, "isTop", true));
        server.on("/ixleria/courseList/catalog/hide/{seasonId}/{productLine}", new Flag(store, "isHide", true));

        server.on("/ixleria/dropout/resume", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Store.User user = store.user(request.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, NOT_LOGGED_IN);
                }
                for (Map<String, Object> row : rowsOf(store, "courses", user)) {
                    if (request.getLong("productId") == number(row.get("productId"))
                            && String.valueOf(row.get("orderNo")).equals(request.get("orderNo"))) {
                        if (number(row.get("courseStatus")) != 2) {
                            return StandInServer.fail(1, "该课程未休学");
                        }
                        row.put("courseStatus", 1);
                        return StandInServer.ok(null);
                    }
                }
                return StandInServer.fail(1, "没有该课程");
            }
        });

        server.on("/ixleria/friends/share/isWatch", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Store.User user = store.user(request.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, NOT_LOGGED_IN);
                }
                // Whether friends have given the user courses (rows of "share_courses").
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("status", !rowsOf(store, "share_courses", user).isEmpty());
                return StandInServer.ok(obj);
            }
        });

        server.on("/ixleria/course/last/learning/node", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Store.User user = store.user(request.get("sid"));
                if (user == null) {
                    return StandInServer.fail(9716, NOT_LOGGED_IN);
                }
                List<Map<String, Object>> rows = rowsOf(store, "last_learning", user);
                return StandInServer.ok(rows.isEmpty() ? null : rows.get(rows.size() - 1));
            }
        });
    }

    /** Sets a flag ("isTop" or "isHide") on one course, or on all courses of a catalog. */
    private static final class Flag implements StandInServer.Endpoint {
        private final Store store;
        private final String field;
        private final boolean catalog;

        Flag(Store store, String field, boolean catalog) {
            this.store = store;
            this.field = field;
            this.catalog = catalog;
        }

        @Override
        public Object handle(StandInServer.Request request) {
            Store.User user = store.user(request.get("sid"));
            if (user == null) {
                return StandInServer.fail(9716, NOT_LOGGED_IN);
            }
            boolean value = "1".equals(request.get("status"));
            List<Map<String, Object>> changed = new ArrayList<>();
            for (Map<String, Object> row : rowsOf(store, "courses", user)) {
                boolean match = catalog
                        ? request.getLong("seasonId") == number(row.get("seasonId"))
                        && request.getLong("productLine") == number(row.get("productLine"))
                        : request.getLong("productId") == number(row.get("productId"))
                        && String.valueOf(row.get("orderNo")).equals(request.get("orderNo"));
                if (match) {
                    row.put(field, value);
                    changed.add(row);
                }
            }
            if (changed.isEmpty()) {
                return StandInServer.fail(1, "没有该课程");
            }
            return StandInServer.ok(null);
        }
    }

    private static List<Map<String, Object>> rowsOf(Store store, String table, Store.User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            if (String.valueOf(user.id).equals(String.valueOf(row.get("userId")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue()
                : value == null ? 0 : Long.parseLong(value.toString());
    }
}
