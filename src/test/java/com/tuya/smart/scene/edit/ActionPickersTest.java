/*
 * Opens each action-picker screen with a scene id and executor in the intent, works its controls,
 * saves, and checks the actions of the scene being edited. The scene, text and rows helpers come
 * from SceneEditScreenTest; scene returns the bean the pickers then change, so assertions read it
 * after saving. open keeps the started activity in a field so save and follow-up lookups act on
 * it.
 */
package com.tuya.smart.scene.edit;

import static com.tuya.smart.scene.edit.SceneEditScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.*;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** The delay, notification, scene and device pickers. */
@RunWith(RobolectricTestRunner.class)
public class ActionPickersTest {

    private Activity activity;

    /**
     * A null executor is put as a null extra, as the delay and push pickers are opened with.
     */
    private static Intent in(String scene, String executor) {
        return new Intent().putExtra("extra_scene_id", scene).putExtra("extra_actionExecutor", executor);
    }

    /**
     * The cast is unchecked: the caller names the view type, and a wrong one fails only where the
     * result is used.
     */
    private <T> T open(Class<? extends Activity> c, Intent i, int id) {
        activity = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.findViewById(id);
    }

    private void save() {
        // Saving must also finish the picker, so every save asserts that.
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The scene's actions as executor:entityId;... */
    public static String actions(SmartSceneBean s) {
        String b = "";
        for (SceneTask t : s.getActions()) {
            b += t.getActionExecutor() + ":" + t.getEntityId() + ";";
        }
        return b;
    }

    @Test
    public void delayAddsADelayAction() {
        SmartSceneBean s = scene("s1");
        this.<NumberPicker>open(DelayActivity.class, in("s1", null), R.id.np_minutes).setValue(2);
        ((NumberPicker) activity.findViewById(R.id.np_seconds)).setValue(30);
        save();
        // The new delay is appended as the fourth action with no entity, and its minutes and
        // seconds are stored as strings.
        assertEquals("dpIssue:lamp1;delay:delay;dpIssue:heater1;delay:null;{\"seconds\":\"30\",\"minutes\":\"2\"}",
                actions(s) + JSON.toJSONString(s.getActions().get(3).getExecutorProperty()));
    }

    @Test
    public void pushReplacesTheNotificationActions() {
        SmartSceneBean s = scene("s3");
        this.<CheckBox>open(PushOperatorActivity.class, in("s3", null).putExtra("isChoosePush", true), R.id.cb_push).toggle();
        ((CheckBox) activity.findViewById(R.id.cb_sms)).toggle();
        save();
        // Turning push off and SMS on leaves one smsSend action after the scene's other two
        // actions.
        assertEquals("dpIssue:heater1;ruleTrigger:s2;smsSend:null;", actions(s));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void editEntryRunsScenesAndSwitchesAutomations() {
        scene("s1");
        Activity e = Robolectric.buildActivity(ManualEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) e.findViewById(R.id.rv_actions)).getChildAt(1).performClick(); // a delay opens nothing
        assertNull(shadowOf(e).getNextStartedActivity());
        e.findViewById(R.id.ll_execute_smart).performClick();
        RecyclerView rv = open(ActionChooseActivity.class, shadowOf(e).getNextStartedActivity(), R.id.rv_scenes);
        // Row 0 is a scene to run; row 1 is clicked twice so its automation ends disabled; row 2
        // is another automation that ends enabled.
        for (int row : new int[]{0, 1, 1, 2}) {
            rv.getChildAt(row).performClick(); // a scene; an automation: enable, then disable; another: enable
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Morning warm-up:Disable", text(rv.getChildAt(1), android.R.id.text1));
        save();
        // Each row reads name|detail, with the heater's target temperature in Fahrenheit.
        assertEquals("Ceiling lamp[Living room]|Switch:Off;Delay|5s;Heater[Bedroom]|Target temperature:64.4℉;"
                + "All lights on|Scene:Run;Morning warm-up|Automation:Disable;Night off|Automation:Enable;", rows(ManualEditActivity.class, R.id.rv_actions));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void deviceListOpensTheFunctionList() {
        RecyclerView rv = open(DeviceChooseActivity.class, in("s1", "dpIssue"), R.id.rv_devices);
        // Child 6 is the group row, which opens the function list with group extras instead of a
        // devId.
        assertEquals("Group:Living lights", text(rv.getChildAt(6), android.R.id.text1));
        rv.getChildAt(0).performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionListActivity.class.getName() + " lamp1 s1", i.getComponent().getClassName() + " "
                + i.getStringExtra("devId") + " " + i.getStringExtra("extra_scene_id"));
        rv.getChildAt(6).performClick();
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals("true 5 Living lights", i.getBooleanExtra("extra_is_group", false) + " "
                + i.getLongExtra("extra_group_id", 0) + " " + i.getStringExtra("extra_group_name"));
        // A saved function list closes the device list too.
        shadowOf(activity).receiveResult(i, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
