// Stand-in for the app maker's core SDK entry point.
package com.tuya.smart.sdk;

/**
 * Static entry point of the core SDK.
 */
public class TuyaSdk {

    private static final EventBus EVENT_BUS = new EventBus();

    private TuyaSdk() {
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
