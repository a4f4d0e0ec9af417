// Stand-in for the app maker's toast fix for Android 7.1, which later Android does itself.
package com.tuya.smart.base.toast;

import android.widget.Toast;

public final class ToastNougat {

    private ToastNougat() {
    }

    public static void hook(Toast toast) {
    }
}
