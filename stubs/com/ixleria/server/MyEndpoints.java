/*
 * Registers handlers on the given server for the profile, init, advert, progress and free-flow
 * routes, all sharing the Store fetched once at registration. Most handlers resolve the session
 * user from "sid" and answer failure 9801 when there is none; the init, advert and advert-log
 * routes go on without one. The profile() method finds or lazily adds the user's row in
 * "profiles". User update copies the request fields into that row through the PROFILE_FIELDS pairs
 * of request name and stored key, and a new mobile moves the user's entry in usersByPhone. Init
 * and advert answer the last row of their table, or null when it is empty.
 */
package com.ixleria.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The my tab's and the main screen's endpoints of the server stand-in: the user's profile (read,
 * edit, bind a contact), the init params, the pop-up advert and its click log, uploaded study
 * progress, video and live progress synced from the device, and the Unicom free-flow domain. Profiles are rows of table "profiles" by user id; the
 * init params, adverts and free-flow numbers are rows the operator puts in "init_sets", "adverts"
 * and "freeflow".
 */
class MyEndpoints implements StandInServer.Endpoints {

    private static final Gson GSON = new Gson();
    private static final TypeToken<Map<String, Object>> ROW = new TypeToken<Map<String, Object>>() { };
    private static final TypeToken<List<Map<String, Object>>> ROWS = new TypeToken<List<Map<String, Object>>>() { };

    private static final String[] PROFILE_FIELDS = {"realname", "real_name", "nickname", "nick_name",
            "sex", "sex", "qq_number", "qq_number"};

    @Override
    public void register(final StandInServer server) {
        final Store store = server.getStore();

        server.on("/ci/user/info", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> obj = new LinkedHashMap<>(profile(store, user));
            obj.remove("userId");
            obj.put("user_id", String.valueOf(user.id));
            obj.put("user_name", user.name);
            obj.put("mobile_number", user.phone);
            return StandInServer.ok(obj);
        });

        server.on("/ci/user/update", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            String mobile = r.get("mobile");
            if (mobile != null) {
                Store.User owner = store.usersByPhone.get(mobile);
                if (owner != null && owner != user) {
                    return StandInServer.fail(9716, "该手机号已绑定其他账号");
                }
                store.usersByPhone.remove(user.phone);
                user.phone = mobile;
                store.usersByPhone.put(mobile, user);
            }
            Map<String, Object> row = profile(store, user);
            for (int i = 0; i < PROFILE_FIELDS.length; i += 2) {
                String value = r.get(PROFILE_FIELDS[i]);
                if (value != null) {
                    row.put(PROFILE_FIELDS[i + 1], "sex".equals(PROFILE_FIELDS[i]) ? Integer.valueOf(value) : value);
                }
            }
            return StandInServer.ok(null);
        });

        server.on("/ci/user/bindContact", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.id);
            row.put("openid", r.get("openid"));
            row.put("type", r.get("type"));
            store.table("contacts").add(row);
            profile(store, user).put("wxStatus", 1);
            return StandInServer.ok(null);
        });

        server.on("/ci/init/v4", r -> {
            Store.User user = store.user(r.get("sid"));
            List<Map<String, Object>> sets = store.table("init_sets");
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("eid", user == null ? null : String.valueOf(user.id));
            obj.put("sets", sets.isEmpty() ? null : sets.get(sets.size() - 1));
            return StandInServer.ok(obj);
        });

        server.on("/ixleria/check/pop/advert", r -> {
            List<Map<String, Object>> adverts = store.table("adverts");
            return StandInServer.ok(adverts.isEmpty() ? null : adverts.get(adverts.size() - 1));
        });

        server.on("/ixleria/report/advert/log", r -> {
            Store.User user = store.user(r.get("sid"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user == null ? null : user.id);
            row.put("advertId", r.get("advertId"));
            store.table("advert_log").add(row);
            return StandInServer.ok(null);
        });

        server.on("/ixleria/uploadCache", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.id);
            row.put("datas", r.get("datas"));
            store.table("study_progress").add(row);
            return StandInServer.ok(null);
        });

        server.on("/ixleria/saveProcesses", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            List<Map<String, Object>> processes = GSON.fromJson(r.get("processes"), ROWS.getType());
            for (Map<String, Object> process : processes) {
                process.put("userId", user.id);
                store.table("video_processes").add(process);
            }
            return StandInServer.ok(null);
        });

        server.on("/ixleria/live/userlivepro", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> process = GSON.fromJson(r.get("process"), ROW.getType());
            process.put("userId", user.id);
            store.table("live_processes").add(process);
            return StandInServer.ok(null);
        });

        server.on("/ixleria/freeflow/video/domain", r -> {
            Store.User user = store.user(r.get("sid"));
            if (user == null) {
                return StandInServer.fail(9801, "请先登录");
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("status", 0);
            for (Map<String, Object> row : store.table("freeflow")) {
                if (row.get("phone") != null && row.get("phone").equals(user.phone)) {
                    obj.put("status", 1);
                    obj.put("finalDomain", row.get("finalDomain"));
                    obj.put("phone", user.phone);
                }
            }
            return StandInServer.ok(obj);
        });
    }

    /** The user's profile row, added on first use. */
    private static Map<String, Object> profile(Store store, Store.User user) {
        for (Map<String, Object> row : store.table("profiles")) {
            if (Long.valueOf(user.id).equals(row.get("userId"))) {
                return row;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        store.table("profiles").add(row);
        return row;
    }
}
