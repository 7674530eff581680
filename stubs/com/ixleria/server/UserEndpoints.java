package com.ixleria.server;

import com.netease.nimlib.sdk.impl.NimServerApi;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The user centre's endpoints of the server stand-in: verification codes, register, log in by
 * password or code, reset the password, change the bound phone, and the user's IM account
 * (created in the IM cloud through its server API, as the real server does).
 * Codes are kept in {@link Store#codes} by phone number, as the SMS the user would get.
 */
class UserEndpoints implements StandInServer.Endpoints {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();

        server.on("/ci/send_vcode/v1", r -> {
            String mobile = r.get("mobile");
            if (!validPhone(mobile)) {
                return StandInServer.fail(9764, "手机号格式不正确");
            }
            String use = r.get("use");
            Store.User user = store.usersByPhone.get(mobile);
            // use: 1 retrieve password, 3 bind a new phone, 4 register, 5 log in by code
            if (("1".equals(use) || "5".equals(use)) && user == null) {
                return StandInServer.fail(9717, "该手机号未注册");
            }
            if (("3".equals(use) || "4".equals(use)) && user != null) {
                return StandInServer.fail(9716, "该手机号已被使用");
            }
            store.codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("countDown", 60);
            return StandInServer.ok(obj);
        });

        server.on("/ci/verify_code", r -> {
            Map<String, Object> refused = checkCode(store, r.get("mobile"), r.get("verifyCode"), false);
            return refused != null ? refused : StandInServer.ok(null);
        });

        server.on("/ci/user/basemobile/v2", r -> {
            String mobile = r.get("mobile");
            Map<String, Object> refused = checkCode(store, mobile, r.get("verifyCode"), true);
            if (refused != null) {
                return refused;
            }
            if (store.usersByPhone.containsKey(mobile)) {
                return StandInServer.fail(9716, "该手机号已注册");
            }
            Store.User user = new Store.User();
            user.id = store.nextId();
            user.phone = mobile;
            user.name = "user" + user.id;
            user.imAccount = "im" + user.id;
            user.imToken = NimServerApi.createUser(user.imAccount);
            store.usersByPhone.put(mobile, user);
            return StandInServer.ok(logIn(store, user, r));
        });

        server.on("/ci/login", r -> passwordLogin(store, r, r.get("userName")));
        server.on("/ci/login/global", r -> passwordLogin(store, r, r.get("mobile")));

        server.on("/ci/quick_login", r -> {
            String mobile = r.get("mobile");
            Map<String, Object> refused = checkCode(store, mobile, r.get("verifyCode"), true);
            if (refused != null) {
                return refused;
            }
            Store.User user = store.usersByPhone.get(mobile);
            return user == null ? StandInServer.fail(9702, "用户不存在") : StandInServer.ok(logIn(store, user, r));
        });

        server.on("/ci/user/resetPassword", r -> {
            String mobile = r.get("mobile");
            Store.User user = store.usersByPhone.get(mobile);
            if (user == null) {
                return StandInServer.fail(9717, "该手机号未注册");
            }
            Map<String, Object> refused = checkCode(store, mobile, r.get("verify_code"), true);
            if (refused != null) {
                return refused;
            }
            user.password = decode(r.get("password"));
            return StandInServer.ok(null);
        });

        server.on("/ci/user/changeMobile", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            String mobile = r.get("mobile");
            if (!validPhone(mobile)) {
                return StandInServer.fail(9764, "手机号格式不正确");
            }
            String oldMobile = r.get("oldMobile");
            if (oldMobile != null && !oldMobile.isEmpty() && !oldMobile.equals(user.phone)) {
                return StandInServer.fail(9768, "原手机号不符");
            }
            Store.User owner = store.usersByPhone.get(mobile);
            if (owner != null && owner != user) {
                return StandInServer.fail(9716, "该手机号已绑定其他账号");
            }
            Map<String, Object> refused = checkCode(store, mobile, r.get("verify_code"), true);
            if (refused != null) {
                return refused;
            }
            store.usersByPhone.remove(user.phone);
            user.phone = mobile;
            store.usersByPhone.put(mobile, user);
            return StandInServer.ok(null);
        });

        server.on("/ci/user/imInfo", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("accid", user.imAccount);
            obj.put("imToken", user.imToken);
            return StandInServer.ok(obj);
        });
    }

    private static boolean validPhone(String mobile) {
        return mobile != null && mobile.matches("\\d{5,15}");
    }

    /** Null when the code is the one last sent to the number (and then used up if asked), else the refusal. */
    private static Map<String, Object> checkCode(Store store, String mobile, String code, boolean useUp) {
        String sent = mobile == null ? null : store.codes.get(mobile);
        if (sent == null) {
            return StandInServer.fail(9724, "验证码已过期");
        }
        if (!sent.equals(code)) {
            return StandInServer.fail(9709, "验证码错误");
        }
        if (useUp) {
            store.codes.remove(mobile);
        }
        return null;
    }

    private static Object passwordLogin(Store store, StandInServer.Request r, String account) {
        Store.User user = store.usersByPhone.get(account);
        if (user == null) {
            for (Store.User u : store.usersByPhone.values()) {
                if (u.name != null && u.name.equals(account)) {
                    user = u;
                }
            }
        }
        if (user == null) {
            return StandInServer.fail(9702, "用户不存在");
        }
        if (user.password == null || !user.password.equals(decode(r.get("password")))) {
            return StandInServer.fail(9706, "密码错误");
        }
        return StandInServer.ok(logIn(store, user, r));
    }

    /** Opens a session for the user and answers the user as model.User reads it. */
    private static Map<String, Object> logIn(Store store, Store.User user, StandInServer.Request r) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(sid, user);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("user_id", String.valueOf(user.id));
        obj.put("user_name", user.name);
        obj.put("mobile_number", user.phone);
        obj.put("binding_mobile", user.phone);
        obj.put("countryCode", r.get("countryCode"));
        obj.put("countryKey", r.get("countryKey"));
        obj.put("sid", sid);
        return obj;
    }

    /** The app sends passwords as Base64 (with a line break at the end). */
    private static String decode(String base64) {
        return base64 == null ? null
                : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
