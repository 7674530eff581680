/*
 * Registers live-class handlers that read "liveGroups" and "lives" rows from the shared Store. A
 * request's "sid" is resolved to a user id, and groups owned by that user that match two request
 * fields are returned with their lives attached. The calendar and nearest-live answers flatten the
 * user's lives and copy group fields into each one. Ids are compared through str and num, so they
 * match whether they are stored as numbers or as text. Evaluations are kept per user, live, group
 * and product, and a later submission overwrites the earlier one.
 */
package com.ixleria.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The live part's endpoints of the server stand-in. Rows: "liveGroups" (id, userId, name,
 * liveGroupTeacherNames, productId, orderNo, seasonId, productLine, userProductId, accountId: an
 * old-class account's groups), "lives" (id,
 * groupId, name, status, lType, pushFlowType, supportReplay, consumerType, startTime, endTime,
 * liveTeacherNames, providerType, classId; times as "yyyy-MM-dd HH:mm"), "liveOrderReports" and
 * "liveEvaluates", both written by the app. A user's lives are those of the user's groups.
 */
class LiveEndpoints implements StandInServer.Endpoints {

    private Store store;

    @Override
    public void register(StandInServer server) {
        store = server.getStore();
        StandInServer.Endpoint byOrder = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return liveCourses(r, "productId", r.get("productId"), "orderNo", r.get("orderNo"));
            }
        };
        StandInServer.Endpoint bySeason = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return liveCourses(r, "seasonId", r.get("seasonId"), "productLine", r.get("productLine"));
            }
        };
        server.on("/ixleria/live/v5/{productId}/{orderNo}", byOrder);
        server.on("/ixleria/tongyong/live/v8/{productId}/{orderNo}", byOrder);
        server.on("/ixleria/service/live/v1/{productId}/{orderNo}", byOrder);
        server.on("/ixleria/option/live/v1/{productId}/{orderNo}", byOrder);
        server.on("/ixleria/directTrain/live/{productId}/{orderNo}", byOrder);
        server.on("/ixleria/catalog/service/live/v1/{seasonId}/{productLine}", bySeason);
        server.on("/ixleria/catalog/option/live/v1/{seasonId}/{productLine}", bySeason);
        server.on("/ixleria/catalog/service/liveqj/member/v1/{seasonId}/{productLine}", bySeason);
        server.on("/ixleria/catalog/service/liveqj/v1/{productId}/{productLine}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return liveCourses(r, "productId", r.get("productId"), "productLine", r.get("productLine"));
            }
        });
        StandInServer.Endpoint byAccount = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return liveCourses(r, "accountId", r.get("accountId"), "accountId", r.get("accountId"));
            }
        };
        server.on("/ixleria/oldClass/live/{accountId}", byAccount);
        server.on("/ixleria/oldClass/liveWithService/{accountId}", byAccount);
        server.on("/ixleria/my/live/calendar", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return calendar(r);
            }
        });
        server.on("/koolearn/today/nearestLive/v1", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return nearestLive(r);
            }
        });
        server.on("/product/queryLiveParams", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return liveParam(r);
            }
        });
        server.on("/ixleria/live/order/report", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId(r));
                row.put("liveId", r.getLong("liveId"));
                row.put("orderNo", r.get("orderNo"));
                row.put("productId", r.getLong("productId"));
                store.table("liveOrderReports").add(row);
                return StandInServer.ok(null);
            }
        });
        server.on("/ixleria/live/evaluate/submit", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return submitEvaluate(r);
            }
        });
        server.on("/ixleria/live/evaluate/{productId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request r) {
                return evaluate(r);
            }
        });
    }

    private static String str(Object value) {
        return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
    }

    private static long num(Object value) {
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    private String userId(StandInServer.Request r) {
        Store.User user = store.user(r.get("sid"));
        return user == null ? null : String.valueOf(user.id);
    }

    private List<Map<String, Object>> livesOf(Object groupId) {
        List<Map<String, Object>> lives = new ArrayList<>();
        for (Map<String, Object> live : store.table("lives")) {
            if (num(live.get("groupId")) == num(groupId)) {
                lives.add(live);
            }
        }
        return lives;
    }

    private Object liveCourses(StandInServer.Request r, String key1, String value1, String key2, String value2) {
        String userId = userId(r);
        if (userId == null) {
            return StandInServer.fail(401, "请先登录");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : store.table("liveGroups")) {
            if (userId.equals(str(group.get("userId"))) && str(group.get(key1)).equals(value1) && str(group.get(key2)).equals(value2)) {
                Map<String, Object> g = new LinkedHashMap<>(group);
                g.put("lives", livesOf(group.get("id")));
                groups.add(g);
            }
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("liveGroupList", groups);
        return StandInServer.ok(obj);
    }

    private Object calendar(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) {
            return StandInServer.fail(401, "请先登录");
        }
        return StandInServer.ok(userLives(userId));
    }

    /** The user's lives, each with its group's id (liveGroupId), order, product and season. */
    private List<Map<String, Object>> userLives(String userId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> group : store.table("liveGroups")) {
            if (!userId.equals(str(group.get("userId")))) {
                continue;
            }
            for (Map<String, Object> live : livesOf(group.get("id"))) {
                Map<String, Object> bean = new LinkedHashMap<>(live);
                bean.put("liveGroupId", group.get("id"));
                for (String key : new String[]{"orderNo", "productId", "productLine", "seasonId", "userProductId"}) {
                    bean.put(key, group.get(key));
                }
                result.add(bean);
            }
        }
        return result;
    }

    /** Of the user's lives not yet ended, the one that starts first, as the course tab's card reads it. */
    private Object nearestLive(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) {
            return StandInServer.fail(9716, "请先登录");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        Map<String, Object> nearest = null;
        for (Map<String, Object> live : userLives(userId)) {
            if (str(live.get("endTime")).compareTo(now) > 0
                    && (nearest == null || str(live.get("startTime")).compareTo(str(nearest.get("startTime"))) < 0)) {
                nearest = live;
            }
        }
        if (nearest != null) {
            nearest.put("liveId", nearest.get("id"));
            nearest.put("liveName", nearest.get("name"));
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("nearestLive", nearest);
        obj.put("providerType", nearest == null ? 0 : nearest.get("providerType"));
        return StandInServer.ok(obj);
    }

    private Map<String, Object> findLive(long liveId) {
        for (Map<String, Object> live : store.table("lives")) {
            if (num(live.get("id")) == liveId) {
                return live;
            }
        }
        return null;
    }

    private Object liveParam(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) {
            return StandInServer.fail(401, "请先登录");
        }
        // the download kit asks for a live by its knowledge id alone
        boolean forDownload = r.get("liveId") == null;
        Map<String, Object> live = findLive(forDownload ? r.getLong("knowledge_id") : r.getLong("liveId"));
        if (live == null || !forDownload && num(live.get("groupId")) != r.getLong("liveGroupId")) {
            return StandInServer.fail(404, "直播不存在");
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("providerType", live.containsKey("providerType") ? live.get("providerType") : 3);
        obj.put("classId", str(live.containsKey("classId") ? live.get("classId") : live.get("id")));
        obj.put("customer", "ixleria");
        obj.put("p", "0|" + str(live.get("id")) + "|" + userId + "|stu|" + System.currentTimeMillis() / 1000);
        obj.put("sep", "orderNo_" + r.get("orderNo") + "|productId_" + r.get("productId") + "|productLine_" + r.get("productLine")
                + "|seasonId_" + r.get("seasonId") + "|sharkLiveId_" + r.get("liveId") + "|liveGroupId_" + r.get("liveGroupId"));
        return StandInServer.ok(obj);
    }

    private Map<String, Object> findEvaluate(String userId, long liveId, long liveGroupId, long productId) {
        for (Map<String, Object> row : store.table("liveEvaluates")) {
            if (userId.equals(row.get("userId")) && num(row.get("liveId")) == liveId
                    && num(row.get("liveGroupId")) == liveGroupId && num(row.get("productId")) == productId) {
                return row;
            }
        }
        return null;
    }

    private Object evaluate(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) {
            return StandInServer.fail(401, "请先登录");
        }
        Map<String, Object> row = findEvaluate(userId, r.getLong("liveId"), r.getLong("liveGroupId"), r.getLong("productId"));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("hasEvaluate", row != null);
        if (row != null) {
            Map<String, Object> evaluate = new LinkedHashMap<>();
            evaluate.put("evaluateContent", row.get("evaluateContent"));
            evaluate.put("evaluateScore", row.get("evaluateScore"));
            obj.put("evaluate", evaluate);
        }
        return StandInServer.ok(obj);
    }

    private Object submitEvaluate(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) {
            return StandInServer.fail(401, "请先登录");
        }
        long score = r.getLong("evaluateScore");
        String content = r.get("evaluateContent");
        if (score < 1 || score > 5 || content == null || content.isEmpty() || content.length() > 200) {
            return StandInServer.fail(400, "评价无效");
        }
        Map<String, Object> row = findEvaluate(userId, r.getLong("liveId"), r.getLong("liveGroupId"), r.getLong("productId"));
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("liveId", r.getLong("liveId"));
            row.put("liveGroupId", r.getLong("liveGroupId"));
            row.put("productId", r.getLong("productId"));
            store.table("liveEvaluates").add(row);
        }
        row.put("evaluateContent", content);
        row.put("evaluateScore", score);
        return StandInServer.ok(null);
    }
}
