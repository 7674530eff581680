package com.ixleria.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Course content's endpoints of the server stand-in: a general product's course tree with each
 * course's node tree (tables "general_courses" and "general_nodes", a node's parentId naming its
 * chapter), a class's or a season's electives (table "electives"), an elective course's courses,
 * the option chosen in a node's option group (stored in "course_options"), a study-abroad class's week tasks (table "cgbj_week_tasks": productId, orderNo,
 * week and the answer's fields; a week without a row has no tasks), its index, services and weeks (tables "cgbj_classes", "cgbj_services",
 * "cgbj_weeks", rows keyed by productId and orderNo) and a node's file.
 */
class NodeEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();
        server.on("/ixleria/general/course/{productId}/{orderNo}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                return courses(store, request, -1);
            }
        });
        server.on("/ixleria/general/elective/{productId}/{courseId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                return courses(store, request, request.getLong("courseId"));
            }
        });
        server.on("/ixleria/option/course/{productId}/{orderNo}", electives(store, "productId", "orderNo"));
        server.on("/ixleria/kaoyan/option/course/{seasonId}/{productLine}", electives(store, "seasonId", "productLine"));
        server.on("/ixleria/chuguo/course/{productId}/{orderNo}/{week}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                for (Map<String, Object> row : store.table("cgbj_week_tasks")) {
                    if (num(row.get("productId")) == request.getLong("productId") && request.get("orderNo").equals(row.get("orderNo"))
                            && num(row.get("week")) == request.getLong("week")) {
                        Map<String, Object> obj = new LinkedHashMap<>();
                        for (String key : new String[]{"bySubject", "subjectList", "children", "leafNodeUrlDefs"}) {
                            obj.put(key, row.get(key));
                        }
                        return StandInServer.ok(obj);
                    }
                }
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("bySubject", false);
                none.put("children", new ArrayList<>());
                return StandInServer.ok(none);
            }
        });
        server.on("/ixleria/general/course/option", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Store.User user = store.user(request.get("sid"));
                if (user == null) {
                    return StandInServer.fail(401, "请先登录");
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", user.id);
                row.put("courseId", request.getLong("courseId"));
                row.put("oldNodeId", request.getLong("oldNodeId"));
                row.put("newNodeId", request.getLong("newNodeId"));
                store.table("course_options").add(row);
                return StandInServer.ok(null);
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
        server.on("/ixleria/chuguo/{orderNo}/{productId}/index", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                List<Map<String, Object>> rows = classRows(store, "cgbj_classes", request);
                return rows.isEmpty() ? StandInServer.fail(404, "no such class") : StandInServer.ok(rows.get(0));
            }
        });
        server.on("/ixleria/chuguo/{productId}/{orderNo}/services/v2", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                return StandInServer.ok(classRows(store, "cgbj_services", request));
            }
        });
        server.on("/ixleria/chuguo/week/{productId}/{orderNo}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                return week(classRows(store, "cgbj_weeks", request), request.getLong("week"));
            }
        });
    }

    /**
     * A product's courses for a user product (only those of one course when courseId is not -1),
     * with the page templates of the web-type nodes (table "leaf_node_url_defs": type, url) and the
     * product's services (table "general_services", rows keyed by productId); each course carries
     * the id of the user the session names. A study-abroad exam product (productType 3) is also
     * answered as modules: its top courses, each module's id being the course's learning subject.
     */
    private static Object courses(Store store, StandInServer.Request request, long courseId) {
        Store.User user = store.user(request.get("sid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.table("general_courses")) {
            if (num(row.get("productId")) == request.getLong("productId") && num(row.get("userProductId")) == request.getLong("userProductId")
                    && (courseId == -1 || num(row.get("courseId")) == courseId)) {
                Map<String, Object> course = new LinkedHashMap<>(row);
                course.put("userId", user == null ? null : String.valueOf(user.id));
                if (courseId != -1) { // an elective's courses and nodes are marked as elective
                    course.put("isXuanXiuKe", true);
                }
                rows.add(course);
            }
        }
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> service : store.table("general_services")) {
            if (num(service.get("productId")) == request.getLong("productId")) {
                services.add(service);
            }
        }
        if (rows.isEmpty() && services.isEmpty()) {
            return StandInServer.fail(404, "no such course");
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("courseId", rows.isEmpty() ? 0 : rows.get(0).get("courseId"));
        obj.put("courses", children(store, rows, 0));
        obj.put("leafNodeUrlDefs", urls(store));
        obj.put("services", services);
        if (request.getLong("productType") == 3) { // a study-abroad exam product: its top courses are its modules; the answer names no course
            List<Map<String, Object>> modules = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                if (num(row.get("pId")) == 0) {
                    Map<String, Object> module = new LinkedHashMap<>();
                    for (String key : new String[]{"userProductId", "name", "courseId"}) {
                        module.put(key, row.get(key));
                    }
                    module.put("moduleId", row.get("learningSubjectId"));
                    modules.add(module);
                }
            }
            obj.put("courseId", 0);
            obj.put("modules", modules);
        }
        return StandInServer.ok(obj);
    }

    /** The page templates of the web-type nodes (table "leaf_node_url_defs": type, url). */
    private static Map<String, String> urls(Store store) {
        Map<String, String> urls = new LinkedHashMap<>();
        for (Map<String, Object> def : store.table("leaf_node_url_defs")) {
            urls.put(String.valueOf(def.get("type")), String.valueOf(def.get("url")));
        }
        return urls;
    }

    /**
     * The session user's electives whose two keys (a class's productId and orderNo, or a season's
     * seasonId and productLine) are the route's: rows of "electives" with userId, those keys and the
     * course's userProductId, productId, courseId, learningSubjectId and name; with the page templates.
     */
    private static StandInServer.Endpoint electives(final Store store, final String key1, final String key2) {
        return new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Store.User user = store.user(request.get("sid"));
                if (user == null) {
                    return StandInServer.fail(401, "请先登录");
                }
                List<Map<String, Object>> courses = new ArrayList<>();
                for (Map<String, Object> row : store.table("electives")) {
                    if (num(row.get("userId")) == user.id && String.valueOf(row.get(key1)).equals(request.get(key1))
                            && String.valueOf(row.get(key2)).equals(request.get(key2))) {
                        courses.add(row);
                    }
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("courses", courses);
                obj.put("leafNodeUrlDefs", urls(store));
                return StandInServer.ok(obj);
            }
        };
    }

    /** A course's nodes under parent node parentId (0: the top ones), each with its children. */
    private static List<Map<String, Object>> nodes(Store store, Map<String, Object> course, long parentId) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Map<String, Object> node : store.table("general_nodes")) {
            if (num(node.get("learningSubjectId")) == num(course.get("learningSubjectId")) && num(node.get("parentId")) == parentId) {
                Map<String, Object> copy = new LinkedHashMap<>(node);
                copy.remove("file");
                copy.put("userProductId", course.get("userProductId"));
                copy.put("productId", course.get("productId"));
                copy.put("courseId", course.get("courseId"));
                copy.put("isXuanXiuKe", course.get("isXuanXiuKe"));
                copy.put("children", nodes(store, course, num(node.get("nodeId"))));
                nodes.add(copy);
            }
        }
        return nodes;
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
            course.put("nodes", nodes(store, row, 0));
            result.add(course);
        }
        return result;
    }

    /** The rows of a study-abroad class (productId and orderNo) in a table. */
    private static List<Map<String, Object>> classRows(Store store, String table, StandInServer.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            if (num(row.get("productId")) == request.getLong("productId") && request.get("orderNo").equals(row.get("orderNo"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * One week of a class's weeks (rows with week, startTime and endTime "yyyy-MM-dd", taskTotal,
     * completeTotal, rank, lives), week -1 being the one today falls in; with the number of weeks.
     */
    private static Object week(List<Map<String, Object>> weeks, long week) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        long current = weeks.size();
        for (Map<String, Object> row : weeks) {
            if (today.compareTo(String.valueOf(row.get("startTime"))) >= 0 && today.compareTo(String.valueOf(row.get("endTime"))) <= 0) {
                current = num(row.get("week"));
            }
        }
        for (Map<String, Object> row : weeks) {
            if (num(row.get("week")) == (week == -1 ? current : week)) {
                Map<String, Object> obj = new LinkedHashMap<>(row);
                obj.put("weeks", num(row.get("week")));
                obj.put("totalWeeks", weeks.size());
                obj.put("currentWeek", num(row.get("week")) == current);
                return StandInServer.ok(obj);
            }
        }
        return StandInServer.fail(404, "no such week");
    }

    private static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }
}
