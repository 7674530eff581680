package com.ixleria.android.mvp;

import android.os.Handler;
import android.os.Looper;

/**
 * A presenter's result for its view: a code in {@code what}, the value in {@code obj}.
 * {@link #send()} hands it to the view's {@link BaseView#handleMessage} on the main thread.
 */
public class MessageEvent2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public int what;
    public int type;
    public int code;
    public Object obj;
    public Object obj2;
    public Object data;
    public Object extra;
    public boolean flag;
    public Object arg;

    private BaseView view;

    public static MessageEvent2 obtain() {
        return new MessageEvent2();
    }

    public static MessageEvent2 obtain(BaseView view) {
        MessageEvent2 event = new MessageEvent2();
        event.view = view;
        return event;
    }

    public void send() {
        final BaseView target = view;
        if (target == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.handleMessage(this);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    target.handleMessage(MessageEvent2.this);
                }
            });
        }
    }
}
