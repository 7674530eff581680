/*
 * Supplies the debugger module's subscriber table for the event bus, listing DebuggerManager's
 * handlers and the module's static startup handler. The table is built once in the static block
 * when the class loads and is then only read by getSubscriberInfo. Static handlers are named by
 * class and method strings, and delegate maps the one known key to a direct call of
 * DebuggerInitialize.onSDKInit.
 */
package com.growingio.index;

import com.growingio.android.sdk.base.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.SocketStatusEvent;
import com.growingio.android.sdk.base.event.TipViewEvent;
import com.growingio.android.sdk.base.event.ValidUrlEvent;
import com.growingio.android.sdk.debugger.DebuggerInitialize;
import com.growingio.android.sdk.debugger.DebuggerManager;
import com.growingio.android.sdk.debugger.event.DebuggerPluginReadyEvent;
import com.growingio.android.sdk.debugger.event.ExitAndKillAppEvent;
import com.growingio.android.sdk.debugger.event.RemoveFloatEvent;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticMethodSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class DebuggerEventIndex implements SubscriberInfoIndex {
   /**
    * Maps each subscriber class to its single entry; register overwrites, so listing a class twice
    * would keep only the last list.
    */
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap();

   private static void register(SubscriberInfo info) {
      SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
   }

   static {
      // DebuggerManager's seven handlers are in one entry; onActivityLifecycle, onValidUrlSchema
      // and onSocketStatusEvent use the constructor's default thread mode, the other four ask for
      // ThreadMode.MAIN.
      register(new SimpleSubscriberInfo(DebuggerManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTipViewEvent", TipViewEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onActivityLifecycle", ActivityLifecycleEvent.class), new SubscriberMethodInfo("onValidUrlSchema", ValidUrlEvent.class), new SubscriberMethodInfo("onSocketStatusEvent", SocketStatusEvent.class), new SubscriberMethodInfo("onRemoveViewEvent", RemoveFloatEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPluginReady", DebuggerPluginReadyEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onExitAndKillApp", ExitAndKillAppEvent.class, ThreadMode.MAIN)}));
      // The method name onSDKInit and the class-name string must match the key in delegate
      // exactly, or a call through delegate falls to the default branch.
      register(new SimpleSubscriberInfo(StaticMethodSubscriber.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSDKInit", InitializeSDKEvent.class, ThreadMode.POSTING, 500, false, "com.growingio.android.sdk.debugger.DebuggerInitialize")}));
   }

   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
      // Returns null when subscriberClass has no entry.
      return info == null?null:info;
   }


    // Calls the static subscriber method identified by the given key.
    public static void delegate (String methodKey, Object event) {
        switch (methodKey) {
            case "#com.growingio.android.sdk.debugger.DebuggerInitialize#onSDKInit(com.growingio.android.sdk.base.event.InitializeSDKEvent": {
                DebuggerInitialize.onSDKInit((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
            }
            // Any other key prints a message to standard output and returns without calling
            // anything.
            default: {
                System.out.println("No such method to delegate");
                break;
            }
        }
    }

}
