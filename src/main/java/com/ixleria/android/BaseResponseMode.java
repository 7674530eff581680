package com.ixleria.android;

/**
 * The envelope of every server answer: code 0 is success, any other code comes with a message.
 */
public class BaseResponseMode {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
