/*
 * Helpers shared by both clients. toJava turns org.json values into plain HashMap and ArrayList
 * trees, list takes one key out as such a list, and deliver posts one task that unpacks a record
 * and calls six callbacks in a fixed order. MAIN is the Handler that every class in the package
 * uses to reach the main thread.
 */
package com.dramevel.koo_rtmpt;

import android.os.Handler;
import android.os.Looper;

import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A recorded class as JSON ({"title", "totalTime", "docs", "shapeIndex", "playBackInfo",
 * "cutData"}) turned into the maps and lists the callbacks carry, and handed to them in order on
 * the main thread.
 */
class RecordData {
    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Converts recursively: {"a":[1,null]} becomes a map whose "a" is the list [1, null], with
     * JSONObject.NULL turned into Java null.
     */
    static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, toJava(o.opt(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(toJava(a.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans are returned as org.json stored them.
        return json == JSONObject.NULL ? null : json;
    }

    static ArrayList<Object> list(JSONObject o, String key) {
        Object v = toJava(o.opt(key));
        // A missing key, or a value that is not an array, gives an empty list, so callbacks never
        // get a null list.
        return v instanceof ArrayList ? (ArrayList<Object>) v : new ArrayList<Object>();
    }

    /** Sends one record to an online or local listener (both have the same messages). */
    static void deliver(final JSONObject record, final Object msg) {
        // The unpacking runs inside this one main-thread task, so the six calls come back to back.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A missing totalTime gives 0, and a missing title gives "".
                long total = record.optLong("totalTime");
                String title = record.optString("title");
                ArrayList<Object> docs = list(record, "docs");
                ArrayList<Object> index = list(record, "shapeIndex");
                ArrayList<Object> info = list(record, "playBackInfo");
                String cut = record.optString("cutData", "");
                // Any msg that is not an IConnectPlayBackMsg is cast to ILocalCacheMsg; any other
                // type would throw ClassCastException on the main thread.
                if (msg instanceof IConnectPlayBackMsg) {
                    IConnectPlayBackMsg m = (IConnectPlayBackMsg) msg;
                    // The title goes to both initRecord and roomInfo; the order here is the
                    // arrival order that listeners depend on.
                    m.initRecord(total, title);
                    m.roomInfo(title);
                    m.getDocsAll(docs);
                    m.shapeIndex(index);
                    m.playBackInfo(info);
                    m.playbackCutData(cut);
                } else {
                    ILocalCacheMsg m = (ILocalCacheMsg) msg;
                    m.initRecord(total, title);
                    m.roomInfo(title);
                    m.getDocsAll(docs);
                    m.shapeIndex(index);
                    m.playBackInfo(info);
                    m.playbackCutData(cut);
                }
            }
        });
    }
}
