package com.ixleria.android.im.uikit.common.util.string;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as lowercase hex.
 */
public class MD5 {

    public static String getStringMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
