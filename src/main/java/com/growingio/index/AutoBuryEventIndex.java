/*
 * Builds a fixed table that maps each subscriber class to the event-handling methods it declares,
 * so an event bus reading this index can get the handler list from getSubscriberInfo. The static
 * block fills the table once, when the class is initialised, so every lookup sees the complete
 * table. Static handlers are filed under the shared StaticMethodSubscriber key with the name of
 * the class that holds them, and delegate is where such a handler is actually called by its string
 * key.
 */
package com.growingio.index;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.AutoBuryMessageProcessor;
import com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize;
import com.growingio.android.sdk.autoburry.PageMessageProcessor;
import com.growingio.android.sdk.autoburry.page.PageObserver;
import com.growingio.android.sdk.base.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.RefreshPageEvent;
import com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent;
import com.growingio.android.sdk.base.event.message.MessageEvent;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticMethodSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class AutoBuryEventIndex implements SubscriberInfoIndex {
   /**
    * Keyed by subscriber class, so each class has at most one entry; a second register call for
    * the same class replaces the first instead of adding methods.
    */
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap();

   private static void register(SubscriberInfo info) {
      SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
   }

   static {
      register(new SimpleSubscriberInfo(PageObserver.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onViewTreeChanged", ViewTreeStatusChangeEvent.class)}));
      // AutoBuryAppState and AutoBuryMessageProcessor both list an ActivityLifecycleEvent handler,
      // and PageObserver shares ViewTreeStatusChangeEvent with AutoBuryMessageProcessor, so one
      // event type can map to methods on several classes.
      register(new SimpleSubscriberInfo(AutoBuryAppState.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onActivityLifeCycleChange", ActivityLifecycleEvent.class)}));
      register(new SimpleSubscriberInfo(PageMessageProcessor.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onFragmentEvent", FragmentLifecycleEvent.class, ThreadMode.MAIN)}));
      register(new SimpleSubscriberInfo(AutoBuryMessageProcessor.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onActivityLifeCycleChanged", ActivityLifecycleEvent.class), new SubscriberMethodInfo("onScrollChanged", ViewTreeStatusChangeEvent.class), new SubscriberMethodInfo("refreshPageIfNeeded", RefreshPageEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN)}));
      // The owner class is given as a fully qualified string, which must match the class part of
      // the key in delegate below; renaming or moving AutoBuryObservableInitialize means changing
      // both strings.
      register(new SimpleSubscriberInfo(StaticMethodSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.POSTING, 1000, false, "com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize")}));
   }

   /**
    * Gives back the entry registered for exactly this Class object, or null when that class was
    * never registered; a subclass does not match its parent's entry.
    */
   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
      return info == null?null:info;
   }


    // Calls the static subscriber method identified by the given key.
    public static void delegate (String methodKey, Object event) {
        switch (methodKey) {
            // The key is '#', the owner class, '#', the method name, then '(' and the parameter
            // type; a null event passes through the cast, any other type throws
            // ClassCastException.
            case "#com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent": {
                AutoBuryObservableInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
            }
            default: {
                System.out.println("No such method to delegate");
                break;
            }
        }
    }

}
