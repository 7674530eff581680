package com.ixleria.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The web and Weex pages of the server stand-in: rows of the table "pages" ({@code name},
 * {@code html}), served at {@code /pages/{name}}. Also what the H5 container and the network
 * diagnosis ask of the server:
 * <ul>
 * <li>the domains to diagnose: this server's own, then rows of "network_domains" ({@code domain});</li>
 * <li>WeChat pay parameters for an order of "orders" ({@code code}, {@code nextUrl}), signed
 * (MD5 of the sorted fields and the merchant key, as WeChat pay signs); each request is kept in
 * "wx_prepays", unpaid (no payment service answers here);</li>
 * <li>file upload: the file must match its SHA-256 ({@code shaCode}); kept in "uploads" and served
 * back at the URL the answer gives.</li>
 * <li>the user's unread feedback replies: rows of "feedback_replies" ({@code userId}, {@code read}).</li>
 * </ul>
 */
class WebEndpoints implements StandInServer.Endpoints {

    private static final String NOT_LOGGED_IN = "请先登录";
    private static final String WX_APP_ID = "wx-standin-app";
    private static final String WX_PARTNER_ID = "1900000001";
    private static final String WX_KEY = "standin-merchant-key";

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();
        server.on("/pages/{name}", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                for (Map<String, Object> page : store.table("pages")) {
                    if (page.get("name").equals(request.get("name"))) {
                        return String.valueOf(page.get("html")).getBytes(StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
        });

        server.on("/ci/network/check/domains", r -> {
            List<Object> domains = new java.util.ArrayList<>();
            // The app's server first, as "host:port", then the domains the operator adds.
            java.net.URI base = java.net.URI.create(server.getBaseUrl());
            domains.add(base.getHost() + ":" + base.getPort());
            for (Map<String, Object> row : store.table("network_domains")) {
                domains.add(row.get("domain"));
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("domains", domains);
            return StandInServer.ok(obj);
        });

        server.on("/ixleria/verify/weixin_pay", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9716, NOT_LOGGED_IN);
            }
            Map<String, Object> order = null;
            for (Map<String, Object> row : store.table("orders")) {
                if (row.get("code").equals(r.get("verifyStr"))) {
                    order = row;
                }
            }
            if (order == null) {
                return StandInServer.fail(1, "订单不存在");
            }
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", WX_APP_ID);
            pay.put("partnerid", WX_PARTNER_ID);
            pay.put("prepayid", "wx" + store.nextId());
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", Long.toHexString(random.nextLong()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> field : pay.entrySet()) {
                signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            signed.append("key=").append(WX_KEY);
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("prepayId", pay.get("prepayid"));
            prepay.put("code", order.get("code"));
            prepay.put("userId", user.id);
            prepay.put("paid", false);
            store.table("wx_prepays").add(prepay);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("nextUrl", order.get("nextUrl"));
            for (Map.Entry<String, String> field : pay.entrySet()) {
                obj.put("weixin_" + field.getKey(), field.getValue());
            }
            obj.put("weixin_sign", hex(MessageDigest.getInstance("MD5")
                    .digest(signed.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase());
            return StandInServer.ok(obj);
        });

        server.on("/ci/unRead/feedbackReply", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9716, NOT_LOGGED_IN);
            }
            int unread = 0;
            for (Map<String, Object> reply : store.table("feedback_replies")) {
                if (reply.get("userId").equals(user.id) && !Boolean.TRUE.equals(reply.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("unReadCount", unread);
            return StandInServer.ok(obj);
        });

        server.on("/upload/file", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9716, NOT_LOGGED_IN);
            }
            byte[] data = r.getFile("file");
            if (data == null) {
                return StandInServer.fail(1, "没有文件");
            }
            if (!hex(MessageDigest.getInstance("SHA-256").digest(data)).equals(r.get("shaCode"))) {
                return StandInServer.fail(2, "文件校验失败");
            }
            long id = store.nextId();
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("id", id);
            upload.put("userId", user.id);
            upload.put("name", r.getFileName("file"));
            upload.put("data", data);
            store.table("uploads").add(upload);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("url", server.getBaseUrl() + "uploads/" + id);
            return StandInServer.ok(obj);
        });

        server.on("/uploads/{id}", r -> {
            for (Map<String, Object> upload : store.table("uploads")) {
                if (upload.get("id").equals(r.getLong("id"))) {
                    return upload.get("data");
                }
            }
            return null;
        });
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
