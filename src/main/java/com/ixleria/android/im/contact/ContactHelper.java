package com.ixleria.android.im.contact;

/**
 * Sets up the contact screens; the app shows team members only, so there is nothing to register.
 */
public class ContactHelper {

    public static void init() {
    }
}
