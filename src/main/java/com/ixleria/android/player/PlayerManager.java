package com.ixleria.android.player;

import com.ixleria.android.BaseApplication;

import java.io.File;

/**
 * Where the course player caches video data.
 */
public class PlayerManager {
    public static String getCacheRoot() {
        File dir = new File(BaseApplication.getBaseApplication().getCacheDir(), "player");
        dir.mkdirs();
        return dir.getPath();
    }
}
