/*
 * Registers a single static startup handler of the status module with the event bus and lets
 * delegate call it by its string key. The table is filled once in the static block when the class
 * loads.
 */
package com.growingio.index;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.status.StatusObservableInitialize;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticMethodSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class StatusEventIndex implements SubscriberInfoIndex {
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap();

   private static void register(SubscriberInfo info) {
      SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
   }

   static {
      // The only entry, so getSubscriberInfo gives a non-null result only for
      // StaticMethodSubscriber.class.
      register(new SimpleSubscriberInfo(StaticMethodSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.MAIN, "com.growingio.android.sdk.status.StatusObservableInitialize")}));
   }

   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
      // Any class other than StaticMethodSubscriber.class gives null.
      return info == null?null:info;
   }


    // Calls the static subscriber method identified by the given key.
    public static void delegate (String methodKey, Object event) {
        switch (methodKey) {
            // The key must match the method name and class string in the static entry; any other
            // key reaches the default branch and only prints a message.
            case "#com.growingio.android.sdk.status.StatusObservableInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent": {
                StatusObservableInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
            }
            default: {
                System.out.println("No such method to delegate");
                break;
            }
        }
    }

}
