package com.unicom.a.a;

/**
 * Stands in for the Unicom free-data SDK: a query's answer, status ("0" = free flow) and message.
 */
public class a_2 {
    private final String status;
    private final String message;

    public a_2(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String a() {
        return status;
    }

    public String b() {
        return message;
    }
}
