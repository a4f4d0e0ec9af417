// Stand-in for the app maker's loading views.
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows and hides one full-page loading view at a time.
 */
public final class ProgressUtils {

    private static Dialog sLoadingDialog;

    private ProgressUtils() {
    }

    /**
     * Covers the page with a progress bar that the user cannot dismiss, replacing any loading view
     * still shown. Nothing is shown when the context has no window for it.
     */
    public static void showLoadingViewFullPage(Context context) {
        hideLoadingViewFullPage();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        FrameLayout page = new FrameLayout(context);
        page.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(page);
        dialog.setCancelable(false);
        try {
            dialog.show();
            sLoadingDialog = dialog;
        } catch (WindowManager.BadTokenException e) {
            // No window for this context: go on without a loading view.
        }
    }

    /**
     * Hides the loading view, if one is shown.
     */
    public static void hideLoadingViewFullPage() {
        Dialog dialog = sLoadingDialog;
        sLoadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its window is already gone with its Activity.
            }
        }
    }
}
