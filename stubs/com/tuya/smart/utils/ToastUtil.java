// Stand-in for the app maker's toast utility.
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts; call on the main thread.
 */
public class ToastUtil {

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        shortToast(context, resId);
    }
}
