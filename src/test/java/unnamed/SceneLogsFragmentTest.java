/*
 * Runs SceneLogsActivity for a home loaded into TuyaHomeSdk from /home.json, idling the main
 * looper after each step so that posted SDK answers reach the views. The tests page through the
 * logs until an empty page arrives, which shows one toast and stops later loads, and swipe refresh
 * returns to the first page and allows loading again. They also cover the empty and failed loads
 * and row taps that open a scene editor or say why not. A failure label opens a details dialog
 * whose rows start the exception screen. SceneDataManager is a singleton, so setUp empties it
 * before each test.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SceneLogsFragmentTest {

    @Before
    public void setUp() {
        // Clears the scene list and edit scene left by earlier tests, since a row tap sets the
        // current edit scene.
        SceneDataManager.getInstance().setSceneList(new ArrayList<>());
        SceneDataManager.getInstance().setCurEditScene(null);
    }

    /** First page, load more until an empty page (toast, no more loading), swipe refresh. */
    @Test
    public void pagesThroughLogs() throws Exception {
        load(true);
        Activity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // The first page holds 20 rows; with the 20 added logs the home has 23, so one scroll
        // loads the last 3.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Morning warm-up", text(list.getChildAt(0), R.id.tv_content));
        list.scrollBy(0, 100000);
        idle();
        assertEquals(23, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        idle();
        assertEquals(23, list.getAdapter().getItemCount());
        // The second scroll gets an empty page, which keeps the count and shows the toast.
        assertEquals("No more logs", ShadowToast.getTextOfLatestToast());
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        idle();
        // Scrolling to the end again after the empty page makes no new request and shows no second
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_message);
        // The listener the fragment gave the layout, as a pull down calls it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on first lets the assertion below show that the fragment turns it
        // off when the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
        list.scrollBy(0, 100000);
        idle();
        // Load more works again after the refresh, so the refresh clears the no-more state.
        assertEquals(23, list.getAdapter().getItemCount());
    }

    /** A home without logs shows the empty view; an unknown home a failure toast. */
    @Test
    public void emptyAndFailedLoads() {
        Activity activity = open(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_message_none).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_message).getVisibility());
        // Home 99 is not in the loaded data, so its load fails.
        open(99);
        assertEquals("Failed to get data", ShadowToast.getTextOfLatestToast());
    }

    /** Rows open the scene's editor or tell why not; a failure label shows the details. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void tappingRowsAndFailureLabels() throws Exception {
        load(true);
        Activity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // Row 2 is a manual scene: tapping it opens ManualEditActivity and makes s1 the scene
        // being edited.
        list.getChildAt(2).performClick();
        idle();
        assertEquals(ManualEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("s1", SceneDataManager.getInstance().getCurEditScene().getId());
        list.getChildAt(0).performClick();
        idle();
        assertEquals(SmartEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(3).performClick();
        idle();
        // The toast uses a custom view, so its text is read from the tv_suc view in that layout.
        assertEquals("The scene no longer exists", text(ShadowToast.getLatestToast().getView(), R.id.tv_suc));

        TextView label = list.getChildAt(1).findViewById(R.id.tv_exec_result);
        ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class)[0].onClick(label);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView row = dialog.findViewById(R.id.tv_log_detail_name);
        assertEquals("Living lights", row.getText().toString());
        ((View) row.getParent().getParent()).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("a4", shadowOf(activity).getNextStartedActivity().getStringExtra("ACTION_ID"));

        load(false);
        activity = open(1);
        ((RecyclerView) activity.findViewById(R.id.rv_message)).getChildAt(2).performClick();
        idle();
        // Without admin rights the same tap shows an alert and starts no activity.
        assertEquals("Only home administrators can do this", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The bundled data with home 1's admin flag set and 20 older logs of a removed scene. */
    private void load(boolean admin) throws Exception {
        // Each call replaces the SDK's data, so the admin flag and the 20 extra logs apply from
        // then on.
        try (InputStream in = getClass().getResourceAsStream("/home.json")) {
            JSONObject root = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            JSONObject home = root.getJSONArray("homes").getJSONObject(0);
            home.put("admin", admin);
            for (int i = 0; i < 20; i++) {
                // The logs get event ids x10 to x29 and times from -90000000 downward, each one
                // older than the one before it and all older than the bundled logs.
                home.getJSONArray("sceneLogs").add(JSON.parseObject(
                        "{eventId:'x" + (10 + i) + "',ruleId:'gone',execResult:1,execTime:" + (-90000000 - i) + "}"));
            }
            TuyaHomeSdk.loadData(root.toJSONString());
        }
    }

    /**
     * setup runs the activity through to resumed, and the idle afterward delivers the first page
     * of logs.
     */
    private static Activity open(long homeId) {
        Activity activity = Robolectric.buildActivity(SceneLogsActivity.class,
                SceneLogsActivity.createIntent(RuntimeEnvironment.getApplication(), homeId)).setup().get();
        idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
