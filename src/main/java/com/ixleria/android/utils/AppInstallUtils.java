package com.ixleria.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.oldclass.R;

/**
 * Whether other apps the app hands work to are installed.
 */
public class AppInstallUtils {

    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens QQ on the page that joins the group with this key; a toast when QQ can't open it. */
    public static void joinQQGroup(String key, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            BaseApplication.toast(R.string.qq_group_error);
        }
    }

    /**
     * Whether the app was updated since the last check: the update time of the installed package
     * differs from the one recorded. The first check only records it.
     */
    public static boolean needRestart(Context context) {
        try {
            long updated = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            android.content.SharedPreferences prefs = context.getSharedPreferences("app_install", Context.MODE_PRIVATE);
            long recorded = prefs.getLong("lastUpdateTime", 0);
            prefs.edit().putLong("lastUpdateTime", updated).apply();
            return recorded != 0 && recorded != updated;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
