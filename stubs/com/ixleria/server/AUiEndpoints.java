package com.ixleria.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The survey offer's endpoints of the server stand-in (part a-ui): the survey of an order, and
 * closing it without filling it in. Surveys are rows of the table "surveys" (productId, orderNo,
 * surveyId, title, amount, detail, survey_url, closed); each close is kept in "survey_closes".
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
