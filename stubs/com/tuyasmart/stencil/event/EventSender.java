// Stand-in for the app maker's event sender.
package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts app-wide requests on the event bus.
 */
public class EventSender {

    /**
     * Posts a {@link UIUpdateRequestEvent}; subscribers with onEvent(UIUpdateRequestEvent) refresh.
     */
    public static void sendUIUpdateRequest() {
        TuyaSdk.getEventBus().post(new UIUpdateRequestEvent());
    }

    /**
     * A request to refresh the scene UI.
     */
    public static class UIUpdateRequestEvent {
    }
}
