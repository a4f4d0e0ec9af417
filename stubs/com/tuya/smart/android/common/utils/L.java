// Stand-in for the app maker's log utility.
package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * Debug and info logging.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
