package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.User;

/**
 * A server answer the API declares.
 */
public class UserInfo extends BaseResponseMode {

    private User obj;

    public User getUser() {
        return obj;
    }
}
