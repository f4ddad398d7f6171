package com.obdevo.pushsdk.tv.event;

import org.greenrobot.eventbus.EventBus;
import com.obdevo.pushsdk.tv.PushInitializer;

/** 发送各类业务消息的接口 */
public final class BusinessRegistry {

    static final EventBus eventBus = new EventBus();

    public static void postEvent(BaseEvent event) {
        if (event != null) {
            PushInitializer.runOnMainThread(new PostEventRunnable(event));
        }
    }

    public static void postObject(Object event) {
        if (event != null) {
            PushInitializer.runOnMainThread(new PostObjectRunnable(event));
        }
    }
}
