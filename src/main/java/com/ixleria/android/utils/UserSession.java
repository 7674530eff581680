package com.ixleria.android.utils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.UserDao;
import com.ixleria.android.model.User;

import java.util.List;

/**
 * The logged-in user: kept in the USER table, its id and session id in the preferences.
 */
public class UserSession {

    private static UserDao dao() {
        return BaseApplication.getDaoSession().getUserDao();
    }

    public static boolean hasSavedUser() {
        return dao().count() > 0;
    }

    public static boolean isLoggedIn() {
        return hasSavedUser();
    }

    /** The saved user, or null when nobody is logged in. */
    public static User loadUser() {
        List<User> users = dao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Saves the user as the only one; a session id it carries becomes the current one. */
    public static void saveUser(User user) {
        dao().deleteAll();
        dao().insert(user);
        UserUtils.setUserId(user.getUser_id());
        if (user.getSid() != null) {
            UserUtils.setSid(user.getSid());
        }
    }

    public static void removeUser(User user) {
        dao().delete(user);
        UserUtils.setUserId(null);
        UserUtils.setSid(null);
    }

    public static void logout() {
        dao().deleteAll();
        UserUtils.setUserId(null);
        UserUtils.setSid(null);
    }
}
