/*
 * Lists, for the event bus, which heat-map methods handle which events, plus the heat-map module's
 * static startup handler. The table is filled once by the static block when the class loads and is
 * read through getSubscriberInfo. Static handlers are keyed by class and method strings that
 * delegate turns into a direct call of HeatMapSubscriberInitialize.onSDKInitialize.
 */
package com.growingio.index;

import com.growingio.android.sdk.base.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.base.event.HeatMapEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.SocketStatusEvent;
import com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent;
import com.growingio.android.sdk.heatmap.HeatMapSubscriber;
import com.growingio.android.sdk.heatmap.HeatMapSubscriberInitialize;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticMethodSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class HeatMapEventIndex implements SubscriberInfoIndex {
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap();

   private static void register(SubscriberInfo info) {
      SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
   }

   static {
      // All four HeatMapSubscriber handlers take the SubscriberMethodInfo constructor's default
      // thread mode, since none passes one.
      register(new SimpleSubscriberInfo(HeatMapSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onViewTreeChange", ViewTreeStatusChangeEvent.class), new SubscriberMethodInfo("onActivityLifeCycleChange", ActivityLifecycleEvent.class), new SubscriberMethodInfo("onSocketStatusEvent", SocketStatusEvent.class), new SubscriberMethodInfo("onHeatMapEvent", HeatMapEvent.class)}));
      // This static entry uses the shorter constructor, with thread mode and owner class name but
      // no number or flag, so those take whatever defaults that constructor sets.
      register(new SimpleSubscriberInfo(StaticMethodSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.MAIN, "com.growingio.android.sdk.heatmap.HeatMapSubscriberInitialize")}));
   }

   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
      // A class not registered above gives null.
      return info == null?null:info;
   }


    // Calls the static subscriber method identified by the given key.
    public static void delegate (String methodKey, Object event) {
        switch (methodKey) {
            // Key shape: '#', owner class, '#', method name, '(' and parameter type; a null event
            // is passed through the cast unchanged.
            case "#com.growingio.android.sdk.heatmap.HeatMapSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent": {
                HeatMapSubscriberInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
            }
            default: {
                System.out.println("No such method to delegate");
                break;
            }
        }
    }

}
