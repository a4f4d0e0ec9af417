/*
 * Robolectric tests tap the add entries of the scene editors and check the intent each tap starts.
 * The static activity and intent fields are shared by the helpers: show() sets the screen, click()
 * taps a view and takes the next started intent, and open() keeps that intent and reduces it to
 * "Class:type:sceneId:executor". tasks() then reads a task list extra from the intent the latest
 * open() kept. Tests call scene() first so the editor has an edit scene to show.
 */
package com.tuya.smart.scene.edit;

import static com.tuya.smart.scene.edit.SceneEditScreenTest.scene;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.activity.*;
import com.tuya.smart.scene.main.adapter.SmartCreateAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

/** The add entries open the right picker with the right extras. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditEntriesTest {

    /**
     * Static so the static helpers share the current screen; show() must run before click() or
     * open().
     */
    private static Activity activity;
    private static Intent intent;

    private static Intent click(int id) {
        activity.findViewById(id).performClick();
        // Takes and removes the next started intent, so each tap is read once; it is null when the
        // tap starts nothing, which the manual-scene test checks.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String open(int id) {
        intent = click(id);
        // The greedy regex strips everything up to the last dot, leaving the simple class name.
        // type is read through getExtras().get, so an int type prints as a number, a String one as
        // itself and a missing one as null.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + intent.getExtras().get("type")
                + ":" + intent.getStringExtra("extra_scene_id") + ":" + intent.getStringExtra("extra_actionExecutor");
    }

    private static String tasks(String key) {
        String s = "";
        // The extra must be present and hold SceneTasks; a ruleTrigger task with entity s2 prints
        // "ruleTriggers2;".
        for (SceneTask t : (List<SceneTask>) intent.getSerializableExtra(key)) {
            s += t.getActionExecutor() + t.getEntityId() + ";";
        }
        return s;
    }

    private static void show(Class<? extends Activity> c) {
        activity = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void automationEntriesOpenTheirPickers() {
        // Adds a fourth action to s3, so its row sits at index 3 of the action list and it shows
        // up in the smartTask extra below.
        scene("s3").getActions().add(SceneEditScreenTest.task("{'actionExecutor':'ruleDisable','entityId':'s9'}"));
        show(SmartEditActivity.class);
        assertEquals(ManualAddActivity.class.getName(), click(R.id.ll_click_execute).getComponent().getClassName());
        assertEquals("ConditionCreateListActivity:3:s3:null", open(R.id.ll_weather_change));
        assertEquals("GeofenceSelectActivity:10:s3:null", open(R.id.ll_position_change));
        assertEquals("ConditionTimerActivity:6:s3:null", open(R.id.ll_timer));
        assertEquals("DeviceChooseActivity:1:s3:null", open(R.id.ll_device_status_change));
        assertEquals("DeviceChooseActivity:9:s3:null", open(R.id.ll_device_face_detect));
        assertEquals("DeviceChooseActivity:11:s3:null", open(R.id.ll_device_family_go_home));
        assertEquals("DeviceChooseActivity:onlyWeather:s3:dpIssue", open(R.id.ll_execute_device));
        assertEquals("DelayActivity:null:s3:delay", open(R.id.ll_delay));
        assertEquals("PushOperatorActivity:null:s3:appPushTrigger", open(R.id.ll_send_message));
        assertEquals("true false false", intent.getBooleanExtra("isChoosePush", false) + " " + intent.hasExtra("isChoosePhone") + " " + intent.getBooleanExtra("isCreate", true));
        assertEquals("ActionChooseActivity:null:s3:ruleTrigger", open(R.id.ll_execute_smart));
        // manualTask carries the scene action s3 already had, and smartTask carries the automation
        // action added above.
        assertEquals("ruleTriggers2; ruleDisables9;", tasks("manualTask") + " " + tasks("smartTask"));
        // Tapping the ruleDisable action opens the automation chooser.
        ((RecyclerView) activity.findViewById(R.id.rv_actions)).getChildAt(3).performClick();
        // The tapped row's ruleDisable action leads to a chooser started with executor ruleEnable.
        assertEquals("ruleEnable", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_actionExecutor"));
    }

    @Test
    public void faceDetectAndGoHomeRowsSetBeforeThePageExists() {
        SmartCreateAdapter adapter = new SmartCreateAdapter(RuntimeEnvironment.getApplication());
        // The flags are set before instantiateItem builds the page, so the page applies them when
        // it is created.
        adapter.setFaceDetectAndGoHomeVisible(true, false);
        View page = (View) adapter.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_device_face_detect).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_device_family_go_home).getVisibility());
    }

    @Test
    public void manualSceneDisablesTheMessageEntry() {
        scene("s1");
        show(ManualEditActivity.class);
        assertEquals(0.4f, activity.findViewById(R.id.ll_send_message).getAlpha(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_disable).getVisibility());
        // Tapping the dimmed entry starts no activity, so click() returns null.
        assertNull(click(R.id.ll_send_message));
    }
}
