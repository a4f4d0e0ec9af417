/*
 * Robolectric tests start SceneExecuteActivity for scene x and check the dps the test devices end
 * up holding and the status each row shows. run() replaces the manager's scene list with JSON
 * scenes and builds the activity with createIntent; the tests then idle the main looper, or
 * advance its clock to release delayed actions. Destroying the controller before the clock moves
 * shows that delayed actions still run without the screen. dps() reads device data from
 * TuyaHomeSdk, so assertions see what the actions sent.
 */
package com.tuya.smart.scene.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.main.activity.SceneExecuteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.DpsPublisher;
import unnamed.SceneDataManager;

@RunWith(RobolectricTestRunner.class)
public class SceneExecuteActivityTest {

    /**
     * One scene x with six actions: a lamp with dp 9 given as a String, group 5, the offline plug,
     * a device the data layer lacks, a five-second delay and a heater action after that delay.
     */
    private static final String SCENE = "[{'id':'x','name':'Run','actions':["
            + "{'actionExecutor':'dpIssue','entityId':'lamp1','executorProperty':{'1':true,'9':'AQI='}},"
            + "{'actionExecutor':'deviceGroupDpIssue','entityId':'5','entityName':'Living lights','executorProperty':{'1':true}},"
            + "{'actionExecutor':'dpIssue','entityId':'plug1','executorProperty':{'1':true}},"
            + "{'actionExecutor':'dpIssue','entityId':'ghost','executorProperty':{'1':true}},"
            + "{'actionExecutor':'delay','executorProperty':{'minutes':'0','seconds':'5'}},"
            + "{'actionExecutor':'dpIssue','entityId':'heater1','executorProperty':{'2':180}}]}]";

    /** Device and group actions reach the devices; offline, missing and delayed rows. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void runningSceneSendsActionsAndShowsEachRow() {
        Activity activity = run(SCENE).get();
        idle();
        RecyclerView rows = activity.findViewById(R.id.rv_scene_execute_tasks);
        assertEquals(5, rows.getChildCount());
        // dp 9 arrives converted: the value given as "AQI=" is expected to read "0102".
        assertEquals("0102", dps("lamp1").get("9"));
        // meshbulb1 is a member of group 5, so the group action reaches it.
        assertEquals(true, dps("meshbulb1").get("1"));
        // The plug is offline, so its dp stays false and its row shows Offline.
        assertEquals(false, dps("plug1").get("1"));
        assertEquals("Offline", status(rows, 2).getText().toString());
        assertEquals("Device removed", status(rows, 3).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(R.id.rotateImage).getVisibility());
        // Until the delay ends the heater keeps its earlier value 215.
        assertEquals(215, dps("heater1").get("2"));

        // Advancing the looper clock by the five-second delay sends the held heater action and
        // swaps the delay row's spinner for its status text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(180, dps("heater1").get("2"));
        assertEquals(View.GONE, rows.getChildAt(4).findViewById(R.id.rotateImage).getVisibility());
        assertEquals(View.VISIBLE, status(rows, 4).getVisibility());
    }

    /** Leaving the run at once still sends its delayed actions. */
    @Test
    public void leftRunStillSendsDelayedActions() {
        // destroy() ends the screen before any looper time passes, yet the delayed action must
        // still fire five seconds later.
        run(SCENE).destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(180, dps("heater1").get("2"));
    }

    /** A scene action runs that scene's group action; an automation action switches it off. */
    @Test
    public void sceneAndAutomationActionsRun() {
        // Scene x triggers s2, whose only action is a group 5 action, and disables s3.
        run("[{'id':'x','actions':[{'actionExecutor':'ruleTrigger','entityId':'s2'},"
                + "{'actionExecutor':'ruleDisable','entityId':'s3'}]},{'id':'s3','enabled':true,'conditions':[{}]},"
                + "{'id':'s2','actions':[{'actionExecutor':'deviceGroupDpIssue','entityId':'5','executorProperty':{'1':true}}]}]");
        idle();
        assertEquals(true, dps("meshbulb1").get("1"));
        // Disabling changes the cached bean, so a freshly built main list shows s3 as Disabled.
        assertFalse(SceneDataManager.getInstance().getSceneById("s3").isEnabled());
        Activity main = Robolectric.buildActivity(HouseSceneActivity.class).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_scene_main_list);
        assertEquals("Disabled", ((TextView) list.getChildAt(4).findViewById(R.id.tv_scene_main_desc)).getText().toString());
    }

    /** A scene action sends that scene's actions after its delay once the delay has passed. */
    @Test
    public void sceneActionKeepsTheTargetsDelays() {
        // The delay in s2 is 1 min 8 s = 68 s: after 67 s only the first heater action has run,
        // after one more second the second one has too.
        run("[{'id':'x','actions':[{'actionExecutor':'ruleTrigger','entityId':'s2'}]},{'id':'s2','actions':["
                + "{'actionExecutor':'dpIssue','entityId':'heater1','executorProperty':{'2':100}},"
                + "{'actionExecutor':'delay','executorProperty':{'minutes':'1','seconds':'8'}},"
                + "{'actionExecutor':'dpIssue','entityId':'heater1','executorProperty':{'2':180}}]}]").destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(67));
        assertEquals(100, dps("heater1").get("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(180, dps("heater1").get("2"));
    }

    @Test
    public void unknownSceneToastsAndCloses() {
        // An empty scene list means id x is not found.
        Activity activity = run("[]").get();
        assertTrue(activity.isFinishing());
        assertEquals("This scene does not exist", ShadowToast.getTextOfLatestToast());
    }

    /** Only RAW dps holding a String change; other types and unknown dps keep their value. */
    @Test
    public void rawConversionLeavesOtherDps() {
        Map<String, Object> dps = new HashMap<>();
        dps.put("2", "AQI=");
        dps.put("7", "AQI=");
        // dp 9 is converted for lamp1 in the first test, so here only its Integer type keeps 5
        // unchanged.
        dps.put("9", 5);
        DpsPublisher.convertRawDpsToHex("lamp1", dps);
        assertEquals("{2=AQI=, 7=AQI=, 9=5}", dps.toString());
    }

    private static ActivityController<SceneExecuteActivity> run(String scenes) {
        // Replaces the whole scene list, so nothing from an earlier run stays; scene x must be in
        // it for the screen to stay open.
        SceneDataManager.getInstance().setSceneList(JSON.parseArray(scenes, SceneBean.class));
        return Robolectric.buildActivity(SceneExecuteActivity.class,
                SceneExecuteActivity.createIntent(RuntimeEnvironment.getApplication(), "x")).setup();
    }

    private static Map<String, Object> dps(String devId) {
        // Reads the dps map of the device as the data layer holds it after the actions were sent.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
    }

    private static TextView status(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.tv_scene_status);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
