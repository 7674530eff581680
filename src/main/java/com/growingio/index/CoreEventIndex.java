/*
 * Declares the event handlers of the core collection module for the event bus: app-state changes,
 * page refresh, deeplink handling and the module's static initialiser. Each entry lists a
 * subscriber class with its method names, event types and, where set, thread mode and extra
 * settings. The static block fills the map once when the class loads, getSubscriberInfo reads it,
 * and delegate invokes the one static initialiser whose key it knows.
 */
package com.growingio.index;

import com.growingio.android.sdk.base.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.RefreshPageEvent;
import com.growingio.android.sdk.base.event.ScreenStatusEvent;
import com.growingio.android.sdk.base.event.ValidUrlEvent;
import com.growingio.android.sdk.base.event.net.NetWorkChangedEvent;
import com.growingio.android.sdk.collection.CoreAppState;
import com.growingio.android.sdk.collection.CoreInitialize;
import com.growingio.android.sdk.collection.MessageProcessor;
import com.growingio.android.sdk.deeplink.DeeplinkManager;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticMethodSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class CoreEventIndex implements SubscriberInfoIndex {
   /**
    * Shared by every lookup; only the static block writes to it, through register.
    */
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap();

   private static void register(SubscriberInfo info) {
      SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
   }

   static {
      register(new SimpleSubscriberInfo(CoreAppState.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onActivityLifeCycleChange", ActivityLifecycleEvent.class), new SubscriberMethodInfo("onNetworkChanged", NetWorkChangedEvent.class), new SubscriberMethodInfo("onScreenStatusChanged", ScreenStatusEvent.class)}));
      // MessageProcessor's entry uses the longer constructor with a number and a flag after the
      // thread mode, the same shape as the static entry below but without an owner class name.
      register(new SimpleSubscriberInfo(MessageProcessor.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("refreshPageIfNeed", RefreshPageEvent.class, ThreadMode.MAIN, 1000, false)}));
      register(new SimpleSubscriberInfo(DeeplinkManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onActivityLifecycle", ActivityLifecycleEvent.class), new SubscriberMethodInfo("onValidSchemaUrlIntent", ValidUrlEvent.class)}));
      // The registered method name here is initialize, not onSDKInitialize as in the other
      // modules, and the key in delegate is built from that name.
      register(new SimpleSubscriberInfo(StaticMethodSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("initialize", InitializeSDKEvent.class, ThreadMode.POSTING, 2000, false, "com.growingio.android.sdk.collection.CoreInitialize")}));
   }

   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
      // Looks up by exact class; a class missing from the static block yields null.
      return info == null?null:info;
   }


    // Calls the static subscriber method identified by the given key.
    public static void delegate (String methodKey, Object event) {
        switch (methodKey) {
            // The event is cast to InitializeSDKEvent before the call, so passing another event
            // type throws ClassCastException here rather than inside CoreInitialize.
            case "#com.growingio.android.sdk.collection.CoreInitialize#initialize(com.growingio.android.sdk.base.event.InitializeSDKEvent": {
                CoreInitialize.initialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
            }
            default: {
                System.out.println("No such method to delegate");
                break;
            }
        }
    }

}
