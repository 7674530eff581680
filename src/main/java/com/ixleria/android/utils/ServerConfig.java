package com.ixleria.android.utils;

/**
 * Where the app's server is. The base URL is the system property {@code ixleria.api}, by default
 * the server stand-in on this machine; the other addresses are built on it.
 */
public class ServerConfig {

    private static final ServerConfig instance = new ServerConfig();

    /** The signed HLS playlist address on the app's server. */
    public static String m3u8PlusUrl = instance.getApiHost() + "class/video/get/hls/plus/v1";

    /** The web login page: logs the saved user in on the web and goes on to the address appended. */
    public static String localLoginUrl = instance.getApiHost() + "pages/local_login?url=";

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getApiHost() {
        return System.getProperty("ixleria.api", "http://127.0.0.1:8765/");
    }

    public String getUploadUrl() {
        return getApiHost();
    }

    /** The order centre page. */
    public String getOrderUrl() {
        return getApiHost() + "pages/order";
    }

    /** The free data plan page. */
    public String getFreeDataUrl() {
        return getApiHost() + "pages/free_data";
    }

    public String getAppId() {
        return "ixleria-android";
    }

    public String getAppSecret() {
        return "ixleria-local";
    }
}
