// Stand-in for the app maker's view helpers.
package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Small view helpers.
 */
public final class ViewUtil {

    /** Clicks closer than this to the last accepted one are ignored. */
    private static final long REPEAT_INTERVAL_MILLIS = 500;

    private ViewUtil() {
    }

    /**
     * Sets a click listener on view that passes a click on to listener only when at least half a
     * second has passed since the last click it passed on, so a double tap acts once.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = -REPEAT_INTERVAL_MILLIS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime < REPEAT_INTERVAL_MILLIS) {
                    return;
                }
                lastClickTime = now;
                listener.onClick(v);
            }
        });
    }
}
