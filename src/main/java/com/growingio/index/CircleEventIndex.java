/*
 * Records which methods of the circle feature receive which event types, and on which thread, in a
 * table that the event bus queries by subscriber class. All of CircleSubscriber's handlers sit in
 * one entry, and the module's static startup handler is filed under StaticMethodSubscriber with
 * its owner class name. The table is filled once by the static block when the class loads, and
 * delegate turns the string key of that static handler into a direct call.
 */
package com.growingio.index;

import com.growingio.android.sdk.base.event.AppStateFragmentEvent;
import com.growingio.android.sdk.base.event.CircleEvent;
import com.growingio.android.sdk.base.event.CircleGotWebSnapshotNodeEvent;
import com.growingio.android.sdk.base.event.CircleWebPageEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.SnapShotEvent;
import com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent;
import com.growingio.android.sdk.circle.CircleSubscriber;
import com.growingio.android.sdk.circle.CircleSubscriberInitialize;
import com.growingio.android.sdk.debugger.event.CircleResumeEvent;
import com.growingio.android.sdk.debugger.event.FirstLaunchCircleEvent;
import com.growingio.android.sdk.debugger.event.MultiProcessCircleEvent;
import com.growingio.android.sdk.debugger.event.RemoveFloatEvent;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticMethodSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class CircleEventIndex implements SubscriberInfoIndex {
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap();

   private static void register(SubscriberInfo info) {
      SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
   }

   static {
      // CircleSubscriber has ten handlers; onRemoveView, onShowCircle, onFirstShowCircle and
      // onWebEvent ask for ThreadMode.MAIN, and the rest take the SubscriberMethodInfo
      // constructor's default mode.
      register(new SimpleSubscriberInfo(CircleSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onViewTreeChange", ViewTreeStatusChangeEvent.class), new SubscriberMethodInfo("onRemoveView", RemoveFloatEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onShowCircle", CircleResumeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onFirstShowCircle", FirstLaunchCircleEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onFragmentLifeCycleChange", AppStateFragmentEvent.class), new SubscriberMethodInfo("onMultiProcess", MultiProcessCircleEvent.class), new SubscriberMethodInfo("onCircleEvent", CircleEvent.class), new SubscriberMethodInfo("onWebEvent", CircleWebPageEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGotSnapShotEvent", CircleGotWebSnapshotNodeEvent.class), new SubscriberMethodInfo("onSnapShotEvent", SnapShotEvent.class)}));
      // Unlike the startup entries that use POSTING, this one asks for ThreadMode.MAIN; its
      // class-name string must stay in step with the key handled in delegate.
      register(new SimpleSubscriberInfo(StaticMethodSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.MAIN, 100, false, "com.growingio.android.sdk.circle.CircleSubscriberInitialize")}));
   }

   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
      // Returns null for any class without an entry, including every class not named in the static
      // block.
      return info == null?null:info;
   }


    // Calls the static subscriber method identified by the given key.
    public static void delegate (String methodKey, Object event) {
        // A null methodKey makes the String switch throw NullPointerException before any case is
        // tested.
        switch (methodKey) {
            case "#com.growingio.android.sdk.circle.CircleSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent": {
                CircleSubscriberInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
            }
            // An unrecognised key only prints a line to standard output; the event is dropped and
            // the caller is not told.
            default: {
                System.out.println("No such method to delegate");
                break;
            }
        }
    }

}
