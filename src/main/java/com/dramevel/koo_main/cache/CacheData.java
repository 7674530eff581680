/*
 * A singleton over the SharedPreferences file "koo_cache". loadCacheData sets the class id that
 * the speed and progress keys end with, so it must run before those are read or written; otherwise
 * they use the keys for id "". The background-play and notice flags use fixed keys shared by all
 * classes.
 */
package com.dramevel.koo_main.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramevel.koo_main.AppManager;

/**
 * What the player remembers on the device: per class the chosen speed and the last position, and
 * for all classes the background-play choice and whether the first-run notice was answered.
 */
public class CacheData {
    private static final CacheData instance = new CacheData();
    /**
     * Suffix of the per-class keys; replaced by each loadCacheData call.
     */
    private String classId = "";

    public static CacheData getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Fetched on every call through AppManager's context, so AppManager.init must have run
        // first.
        return AppManager.getContext().getSharedPreferences("koo_cache", Context.MODE_PRIVATE);
    }

    public void loadCacheData(String classId) {
        // null becomes "", giving keys such as "speed_".
        this.classId = classId == null ? "" : classId;
    }

    public String getSpeedName() {
        // The key is "speed_" plus the id; id "c7" reads "speed_c7". "" means no speed was saved.
        return prefs().getString("speed_" + classId, "");
    }

    public void addSpeedCacheData(String speedName) {
        // apply() writes to disk in the background, but the new value is readable at once from the
        // same preferences.
        prefs().edit().putString("speed_" + classId, speedName).apply();
    }

    public long getProgress() {
        // 0 when this class has no saved position.
        return prefs().getLong("progress_" + classId, 0);
    }

    public void addProgressCacheData(long progress) {
        prefs().edit().putLong("progress_" + classId, progress).apply();
    }

    public boolean isNotSupportBackPlay() {
        return prefs().getBoolean("notSupportBackPlay", false);
    }

    public void setNotSupportBackPlay(boolean notSupport) {
        prefs().edit().putBoolean("notSupportBackPlay", notSupport).apply();
    }

    public boolean isMessageShow() {
        return prefs().getBoolean("messageShow", false);
    }

    public void setMessageShow() {
        // Only ever sets true; nothing here sets it back.
        prefs().edit().putBoolean("messageShow", true).apply();
    }
}
