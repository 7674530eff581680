package com.ixleria.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The survey offer's endpoints of the server stand-in (part a-ui): the survey of an order, and
 * closing it without filling it in. Surveys are rows of the table "surveys" (productId, orderNo,
 * surveyId, title, amount, detail, survey_url, closed); each close is kept in "survey_closes".
 * Also the app-review prompt: the server asks a user to review the app while a row of
 * "review_pops" (userId, reviewUrl) of that user has no choice yet; the user's choice (reviewType
 * 1 rate now, 2 refuse, 3 later) is kept in "review_choices" and answers the prompt.
 */
class AUiEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();
        server.on("/ixleria/survey/{productId}/{orderNo}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                Map<String, Object> survey = find(store, request.getLong("productId"), request.get("orderNo"));
                if (survey == null || Boolean.TRUE.equals(survey.get("closed"))) {
                    return StandInServer.ok(null);
                }
                return StandInServer.ok(survey);
            }
        });
        server.on("/ixleria/close/survey/{productId}/{orderNo}/{surveyId}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                long productId = request.getLong("productId");
                String orderNo = request.get("orderNo");
                Map<String, Object> close = new LinkedHashMap<>();
                close.put("productId", productId);
                close.put("orderNo", orderNo);
                close.put("surveyId", request.getLong("surveyId"));
                Store.User user = store.user(request.get("sid"));
                close.put("userId", user == null ? null : user.id);
                store.table("survey_closes").add(close);
                Map<String, Object> survey = find(store, productId, orderNo);
                if (survey != null) {
                    survey.put("closed", true);
                }
                return StandInServer.ok(null);
            }
        });
        registerReview(store, server);
    }

    private static void registerReview(final Store store, StandInServer server) {
        server.on("/ixleria/app/review/check/pop", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> pop = openReviewPop(store, user);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("status", pop == null ? 0 : 1);
            obj.put("reviewUrl", pop == null ? null : pop.get("reviewUrl"));
            return StandInServer.ok(obj);
        });
        server.on("/ixleria/app/review/choose", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> choice = new LinkedHashMap<>();
            choice.put("userId", user.id);
            choice.put("reviewType", r.getLong("reviewType"));
            store.table("review_choices").add(choice);
            Map<String, Object> pop = openReviewPop(store, user);
            if (pop != null) {
                pop.put("reviewType", choice.get("reviewType"));
            }
            return StandInServer.ok(null);
        });
    }

    private static Map<String, Object> openReviewPop(Store store, Store.User user) {
        for (Map<String, Object> row : store.table("review_pops")) {
            if (((Number) row.get("userId")).longValue() == user.id && row.get("reviewType") == null) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> find(Store store, long productId, String orderNo) {
        for (Map<String, Object> row : store.table("surveys")) {
            if (((Number) row.get("productId")).longValue() == productId && orderNo.equals(row.get("orderNo"))) {
                return row;
            }
        }
        return null;
    }
}
