// Stand-in for the app maker's activity utility.
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities.
 */
public class ActivityUtils {

    /**
     * Starts the intent from the activity, then finishes the activity when finishCurrent is set.
     * The transition type is not played here.
     */
    public static void startActivity(Activity activity, Intent intent, int animType, boolean finishCurrent) {
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
