package com.ixleria.android;

/**
 * The manifest's Application.
 */
public class IxleriaApp extends BaseApplication {

    private static IxleriaApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        getDaoSession();
        com.ixleria.android.im.manager.InitIManager.ImInit(this);
    }

    public static IxleriaApp getInstance() {
        return instance;
    }

    public static IxleriaApp getIxleriaApp() {
        return instance;
    }
}
