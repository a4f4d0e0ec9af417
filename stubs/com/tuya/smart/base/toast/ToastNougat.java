// Stand-in for the app maker's toast fix: the fix has nothing to do on the Android versions
// this module runs on.
package com.tuya.smart.base.toast;

import android.widget.Toast;

/**
 * Guarded toasts against the BadTokenException that Android 7.1 (API 25) throws when a toast is
 * shown after its window token has expired, by wrapping the toast's hidden handler through
 * reflection. Android 8.0 and later catch that exception themselves, and newer versions restrict
 * reflection into a Toast's hidden fields, so {@link #hook(Toast)} leaves the toast as it is.
 */
public final class ToastNougat {

    private ToastNougat() {
    }

    public static void hook(Toast toast) {
        // Nothing to do: see the class comment.
    }
}
