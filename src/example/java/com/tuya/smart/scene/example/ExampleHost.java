/*
 * Runs the scene module under Robolectric the way a shell app would: a host activity shows the
 * scene tab, then one test sends each route from the system properties through SceneApp and prints
 * what appears. After each route the main looper is drained. Activities queued as started by the
 * host are built in order, with their visible texts printed, and any new dialog or toast is
 * reported. Two values carry over between routes: the top-most built activity and the last dialog
 * printed. A route that starts nothing resumes that top screen, and a dialog that stays open is
 * printed only once.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SceneResultNotifier;
import unnamed.SceneTabWidget;

/**
 * The example host, run under Robolectric: shows the scene tab as the app shell would, then routes
 * each target of -Droute (t1;t2, extras from -Dextras=k=v,k2:int=1;k3:boolean=true, one list a target)
 * through SceneApp and prints what the module shows: each started screen with the texts of its views,
 * any dialog or toast, and the results it reports to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * The app shell's tab page: loads the current home as the shell does at start, then shows the
     * tab indicator above the tab's fragment.
     */
    public static class HostActivity extends FragmentActivity {
        /**
         * Created together with the activity, so onCreate can ask it for the indicator view and
         * the fragment. onEnter is called only after the fragment is committed.
         */
        final SceneTabWidget tab = new SceneTabWidget();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The home request is made before the layout is built. Its result is only printed, and
            // nothing below waits for it.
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
            // A null indicator or fragment is skipped, so the page still builds with whatever the
            // tab supplies.
            View indicator = tab.getIndicatorView(this);
            if (indicator != null) {
                root.addView(indicator);
            }
            FrameLayout container = new FrameLayout(this);
            // The fragment transaction needs an id on its container. generateViewId gives one that
            // does not clash with the ids from resources.
            container.setId(View.generateViewId());
            root.addView(container);
            setContentView(root);
            Fragment fragment = tab.getFragment();
            if (fragment != null) {
                // commitNow attaches the fragment synchronously, so its views exist when onEnter
                // runs and when the first print walks the view tree.
                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
            }
            tab.onEnter();
        }
    }

    @Test
    public void run() {
        // The listener is set before the host exists, so a result reported during any route, even
        // while screens are being set up, is printed as it arrives.
        SceneResultNotifier.setListener(new SceneResultNotifier.ResultListener() {
            @Override
            public void onResult(int resultCode) {
                System.out.println("== Result: " + resultCode);
            }

            @Override
            public void onBuyResult(boolean isSuc, int type) {
                System.out.println("== Buy result: " + isSuc);
            }
        });
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle that follows drains work posted meanwhile before the first print.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        print("Scene tab", host);
        // Routes and extras are paired by index: the i-th ";" piece of extras goes with the i-th
        // route, and a missing piece gives an empty Bundle. For example, -Droute=a;b -Dextras=k=v
        // gives route b no extras.
        String[] routes = System.getProperty("route", "").split(";");
        String[] extras = System.getProperty("extras", "").split(";");
        ActivityController<? extends Activity> top = null;
        Dialog shown = null;
        for (int i = 0; i < routes.length; i++) {
            // Skips empty pieces, such as the single empty string an unset property splits into,
            // or the gap left by a doubled ";".
            if (routes[i].isEmpty()) {
                continue;
            }
            System.out.println("== route " + routes[i]);
            // Every route is issued from the host activity with request code 0, whichever screen
            // is on top.
            new SceneApp().route(host, routes[i], extras(i < extras.length ? extras[i] : ""), 0);
            idle();
            // Each getNextStartedActivity call removes one recorded start, so this read and the
            // loop below consume the starts in order.
            Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            if (next == null && top != null) {
                // the host's own page that routed closes: the screen below it resumes
                top.pause().resume();
                idle();
                print("Back to " + top.get().getClass().getName(), top.get());
            }
            for (; next != null; next = Shadows.shadowOf(host).getNextStartedActivity()) {
                // Each started intent is built into a new activity of its component class, and
                // that intent is passed in so the activity sees the same extras. The last one
                // built becomes the new top.
                top = Robolectric.buildActivity(activityClass(next), next).setup();
                idle();
                print("Started " + next.getComponent().getClassName(), top.get());
            }
            // getLatestDialog keeps returning the last dialog created. Comparing it with shown
            // stops a dialog still open from an earlier route from being printed again, and a
            // dismissed one is ignored.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("== Dialog");
                texts(dialog.getWindow().getDecorView(), "  ");
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
                // Clearing the toast record keeps the same toast from being reported again after
                // the next route.
                ShadowToast.reset();
            }
        }
    }

    /**
     * One route's extras: comma-separated key=value strings, or key:int=N and key:boolean=B; a comma
     * that does not start a new key stays in the value (JSON).
     */
    private static Bundle extras(String list) {
        Bundle bundle = new Bundle();
        // The split only cuts at a comma followed by a key, an optional ":type" and "=", so commas
        // inside a value stay. For example, "a=1,b:int=2,c=x,y" gives "a=1", "b:int=2" and
        // "c=x,y".
        for (String pair : list.split(",(?=\\w+(:\\w+)?=)")) {
            int eq = pair.indexOf('=');
            // A piece with no "=" or starting with "=" has no key and is dropped. This also covers
            // an empty list, which splits into one empty string.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The type suffix is cut off the key (":int" is 4 characters, ":boolean" is 8), so
            // "n:int=3" stores int 3 under "n". A non-numeric int value throws
            // NumberFormatException and ends the run. parseBoolean yields false for anything but
            // "true", ignoring case.
            if (key.endsWith(":int")) {
                bundle.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":boolean")) {
                bundle.putBoolean(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component named by the started intent must be a class on the test classpath. If
            // it is not, the run fails with an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper, so posted callbacks, fragment work and
        // activity starts are done before anything is inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        texts(activity.getWindow().getDecorView(), "  ");
    }

    private static void texts(View view, String indent) {
        // An invisible or gone view hides its whole subtree, so returning here skips its children
        // too. The walk is depth-first in child order, prints non-empty texts only, and uses the
        // same indent at every depth.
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
