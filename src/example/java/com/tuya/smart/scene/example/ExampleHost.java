package com.tuya.smart.scene.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.SceneApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SceneTabWidget;

/**
 * The example host, run under Robolectric: shows the scene tab as the app shell would, then routes
 * the target of -Droute (extras from -Dextras=k=v,k2=v2) through SceneApp and prints what the module
 * shows: each started screen with the texts of its views, and any dialog or toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * The app shell's tab page: loads the current home as the shell does at start, then shows the
     * tab indicator above the tab's fragment.
     */
    public static class HostActivity extends FragmentActivity {
        final SceneTabWidget tab = new SceneTabWidget();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TuyaHomeSdk.newHomeInstance(TuyaHomeSdk.getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    System.out.println("== Home loaded: " + bean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    System.out.println("== Home not loaded: " + errorMsg);
                }
            });
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            View indicator = tab.getIndicatorView(this);
            if (indicator != null) {
                root.addView(indicator);
            }
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            root.addView(container);
            setContentView(root);
            Fragment fragment = tab.getFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
            }
            tab.onEnter();
        }
    }

    @Test
    public void run() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        print("Scene tab", host);
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            System.out.println("== route " + route);
            new SceneApp().route(host, route, extras(), 0);
            idle();
        }
        Intent next;
        while ((next = Shadows.shadowOf(host).getNextStartedActivity()) != null) {
            print("Started " + next.getComponent().getClassName(),
                    Robolectric.buildActivity(activityClass(next), next).setup().get());
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            texts(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Bundle extras() {
        Bundle bundle = new Bundle();
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                bundle.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        texts(activity.getWindow().getDecorView(), "  ");
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
