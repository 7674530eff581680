package com.chivox;

import com.ixleria.android.BaseApplication;

import java.io.File;

/**
 * Stand-in for the Chivox speech SDK's helper (not served): where a new recording goes.
 */
public class AIEngineHelper {

    public static String getRecorderPath() {
        File dir = new File(BaseApplication.getBaseApplication().getFilesDir(), "record");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".wav").getAbsolutePath();
    }
}
