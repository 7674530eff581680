package com.netease.nimlib.sdk.impl;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the NetEase IM SDK stand-in: the IM cloud's server API, which an app's server calls to
 * create its users' IM accounts. An account's token is the account signed with the cloud's key,
 * so the cloud accepts it in whatever process it runs (the app's, or a server run as its own
 * program), with nothing shared between them. Plain Java: a server process has no Android.
 */
public final class NimServerApi {

    private static final byte[] CLOUD_KEY = "nim-stand-in-cloud".getBytes(StandardCharsets.UTF_8);

    private NimServerApi() {
    }

    /** Creates the IM account and answers its token. */
    public static String createUser(String accid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CLOUD_KEY, "HmacSHA256"));
            StringBuilder token = new StringBuilder();
            for (byte b : mac.doFinal(accid.getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the token is the one this API gave the account. */
    static boolean isIssued(String accid, String token) {
        return accid != null && token != null && token.equals(createUser(accid));
    }
}
