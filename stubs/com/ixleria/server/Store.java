package com.ixleria.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data, kept in memory: users and their sessions, verification codes, and
 * each part's records by name.
 */
public class Store {

    /** A registered user. */
    public static final class User {
        public long id;
        public String phone;
        public String password;
        public String name;
        public String imAccount;
        public String imToken;
    }

    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> sessions = new LinkedHashMap<>();
    public final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    public long nextId() {
        return nextId++;
    }

    /** The user of a session id, or null. */
    public User user(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /** A part's rows by name, created empty on first use. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }
}
