// Stand-in for the app maker's common utility.
package com.tuya.smart.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Locale;

/**
 * Small helpers for showing times.
 */
public class CommonUtil {

    /**
     * Whether the device shows times on a 12-hour clock.
     */
    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /**
     * Pads to two digits: 5 gives "05".
     */
    public static String formatTimer(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public static boolean isChineseLang() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
