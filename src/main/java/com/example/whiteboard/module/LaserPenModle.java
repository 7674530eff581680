/*
 * Plain bean of string fields with no parsing or checks; every value stays as received text, so
 * any numeric use of x or y needs a parse by the reader.
 */
package com.example.whiteboard.module;

/**
 * One laser-pen message: cursor, position (relative 0..1) and type.
 */
public class LaserPenModle {
    private String cursor;
    private String x;
    private String y;
    /**
     * Unlike the other fields, info is not covered by the class comment; it is only stored and
     * returned.
     */
    private String info;
    private String type;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
