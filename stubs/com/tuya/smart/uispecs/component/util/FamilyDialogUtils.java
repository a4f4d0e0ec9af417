// Stand-in for the app maker's family dialogs.
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * Shows the app's standard dialogs.
 */
public final class FamilyDialogUtils {

    private FamilyDialogUtils() {
    }

    /**
     * Shows a dialog with the given title, message and content view (each left out when empty or
     * null) and a confirm and a cancel button (each left out when its text is empty). A button
     * calls listener.onConfirm(null) or onCancel(null) and closes the dialog only when that
     * returns true (no listener: it just closes).
     *
     * @param cancelable whether the back key and a touch outside close the dialog
     * @return the shown dialog, or null when it cannot be shown (finishing Activity, no window)
     */
    public static Dialog showCustomDialog(Context context, String title, String message, String confirmText,
                                          String cancelText, boolean cancelable, View content,
                                          final BooleanConfirmAndCancelListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (content != null) {
            builder.setView(content);
        }
        // Listeners are set on the buttons after show(), because the builder's listeners always
        // close the dialog.
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, null);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            return null;
        }
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (confirm != null && !TextUtils.isEmpty(confirmText)) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onConfirm(null)) {
                        dialog.dismiss();
                    }
                }
            });
        }
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (cancel != null && !TextUtils.isEmpty(cancelText)) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onCancel(null)) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Shows a dialog with a title, a message and one confirm button, which closes it when the
     * listener (may be null) agrees.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String confirmText,
                                           BooleanConfirmAndCancelListener listener) {
        return showCustomDialog(activity, title, message, confirmText, null, true, null, listener);
    }
}
