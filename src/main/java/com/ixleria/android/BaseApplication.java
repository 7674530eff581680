package com.ixleria.android;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.ixleria.android.greendao.DaoMaster;
import com.ixleria.android.greendao.DaoSession;

import net.ixleria.lib.net.IxleriaException;

import java.io.File;

/**
 * The application base: the running instance, the database session and the app-wide toasts.
 */
public class BaseApplication extends Application {

    static final String DATABASE_NAME = "ixleria.db";

    private static BaseApplication baseInstance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        baseInstance = this;
        daoSession = null;
    }

    /** The play list handed to the player screen that opens next. */
    public static java.util.List<?> playLists;

    public static BaseApplication getBaseInstance() {
        return baseInstance;
    }

    public static Context getBaseApplication() {
        return baseInstance;
    }

    /** The session over the app's database, opened (and created or upgraded) on first use. */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(baseInstance, DATABASE_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static void toast(String msg) {
        Toast.makeText(baseInstance, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        Toast.makeText(baseInstance, resId, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user what went wrong with a request. */
    public static void dealWithException(IxleriaException exception) {
        toast(exception.getErrorMessage());
    }

    /** The server environment handed to pages: 0 is the app's own server. */
    public int getBuildConfigEnv() {
        return 0;
    }

    public String getDownLoadRootPath() {
        File dir = new File(getExternalFilesDir(null), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
