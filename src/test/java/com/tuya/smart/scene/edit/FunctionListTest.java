/*
 * Robolectric tests drive FunctionListActivity through its function menu and value dialogs, then
 * read back the SceneTask list of the scene being edited. Each test first calls scene() so the
 * scene cache is reloaded and that scene becomes the edit scene, then opens the screen with
 * open(). menu() reads the laid-out rows, choose() fills and confirms the latest dialog, and str()
 * flattens one saved action for comparison. Each open() replaces the activity field, so later
 * helper calls act on the most recently opened screen. Saves append to or replace actions in that
 * same SmartSceneBean, which the tests read directly.
 */
package com.tuya.smart.scene.edit;

import static com.tuya.smart.scene.edit.SceneEditScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.FunctionListActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import unnamed.SceneModifyFunctionEventBean;

/** The function list turns dialog choices into actions. */
@RunWith(RobolectricTestRunner.class)
public class FunctionListTest {

    /**
     * Set by open() and read by every other instance helper; it holds only the latest screen, so a
     * second open() in one test leaves the first screen unreachable.
     */
    private Activity activity;

    /**
     * setup() takes the activity through create, start and resume; the idle then runs work posted
     * to the main looper, so the menu rows exist before any assertion reads them.
     */
    private void open(Intent i) {
        activity = Robolectric.buildActivity(FunctionListActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every intent names scene s1 as extra_scene_id, and the value is stored as a String extra
     * whatever its type; the group case therefore adds extra_is_group and the long extra_group_id
     * itself with putExtra.
     */
    private static Intent list(String key, Object value) {
        return new Intent(RuntimeEnvironment.getApplication(), FunctionListActivity.class)
                .putExtra("extra_scene_id", "s1").putExtra(key, String.valueOf(value));
    }

    /**
     * Builds "title|subtitle;" for each row from text1 and text2, e.g. "Mode|colour;", while an
     * empty subtitle gives "Mode|;". Only rows the RecyclerView has laid out as children are read.
     */
    private String menu() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rv_functions);
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            s += text(rv.getChildAt(i), android.R.id.text1) + "|" + text(rv.getChildAt(i), android.R.id.text2) + ";";
        }
        return s;
    }

    /**
     * Depth-first with the parent before its children, so radio buttons reach out in layout order,
     * which the counting in choose() relies on.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps a row (if >= 0), sets radio n, seek bar n or picker n, confirms. */
    private void choose(int row, int n) {
        // A negative row skips the tap for a dialog that is already showing, as when a preset
        // action opens its dialog at once.
        if (row >= 0) {
            ((RecyclerView) activity.findViewById(R.id.rv_functions)).getChildAt(row).performClick();
        }
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> vs = new ArrayList<>();
        all(d.getWindow().getDecorView(), vs);
        // r is compared before it is incremented, so n is zero-based: n = 1 checks the second
        // radio button. Every seek bar and picker in the dialog gets the same n.
        int r = 0;
        for (View v : vs) {
            if (v instanceof SeekBar) {
                ((SeekBar) v).setProgress(n);
            } else if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(n);
            } else if (v instanceof RadioButton && r++ == n) {
                ((RadioButton) v).setChecked(true);
            }
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String str(SmartSceneBean s, int i) {
        // A negative index reads the last action, e.g. -1 on a five-action list reads index 4. The
        // two JSON parts are joined with no space, and a null actionDisplayNew prints as null.
        SceneTask t = s.getActions().get(i < 0 ? s.getActions().size() - 1 : i);
        return t.getActionExecutor() + " " + t.getEntityId() + " " + JSON.toJSONString(t.getExecutorProperty())
                + JSON.toJSONString(t.getActionDisplayNew()) + " " + t.getExtraProperty();
    }

    @Test
    public void listModeAddsDeviceAndGroupActions() {
        SmartSceneBean s = scene("s1");
        open(list("devId", "lamp1"));
        assertEquals("Switch|;Mode|;Colour|;Colour temperature|;", menu());
        // The second radio on the Mode row stores dp 2 as "colour".
        choose(1, 1);
        choose(2, 500); // the light panel: brightness and colour
        assertEquals("Switch|;Mode|colour;Colour|RGB:000003e801f4;Colour temperature|;", menu());
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Scene s1 starts with three actions, so the two saved choices land at indices 3 and 4.
        assertEquals(5, s.getActions().size());
        assertEquals("dpIssue lamp1 {\"2\":\"colour\"}{\"2\":[\"Mode\",\"colour\"]} {}", str(s, 3));
        assertEquals("dpIssue lamp1 {\"3\":500,\"5\":\"000003e801f4\"}null {rgba=000003e801f4, functionCode=color_light}", str(s, 4));

        // A group offers the dps all its members share.
        open(list("extra_group_name", "Living lights").putExtra("extra_is_group", true).putExtra("extra_group_id", 5L));
        // The group screen is a new activity but writes into the same edit scene, so its action is
        // appended after the lamp's.
        assertEquals("Switch|;", menu());
        // The second radio on Switch is Off, saved as dp 1 false with executor deviceGroupDpIssue
        // and the group id 5 as the entity.
        choose(0, 1);
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("deviceGroupDpIssue 5 {\"1\":false}{\"1\":[\"Switch\",\"Off\"]} {}", str(s, -1));
    }

    @Test
    public void modifiedFunctionRebuildsTheMenuOnce() {
        scene("s1");
        open(list("devId", "lamp1"));
        // SupportNonPublicField lets fastjson fill the event's non-public field; posting it marks
        // dp 1 as chosen, and the menu keeps its four rows with no duplicate.
        TuyaSdk.getEventBus().post(JSON.parseObject("{'data':{'1':false}}", SceneModifyFunctionEventBean.class, Feature.SupportNonPublicField));
        assertEquals("Switch|Off;Mode|;Colour|;Colour temperature|;", menu());
    }

    @Test
    public void temperatureKeepsItsOriginUnitAndHintsShowTheirForm() {
        SmartSceneBean s = scene("s1");
        open(list("devId", "heater1"));
        assertEquals("Power|;Target temperature|;Countdown|;Fan speed|;", menu());
        choose(1, 34); // 50 + 34 * 5 = 220: 22.0 °C, shown in °F (en-US)
        choose(2, 90); // the countdown picker
        choose(3, 50);
        // 220 with dpScale 1 is 22.0 °C, and 22.0 × 1.8 + 32 = 71.6 ℉; the picker value 90 seconds
        // reads 1min30s, and seek bar 50 reads 50%.
        assertEquals("Power|;Target temperature|71.6℉;Countdown|1min30s;Fan speed|50%;", menu());
        activity.findViewById(R.id.btn_save).performClick();
        // The stored value stays in the original unit, 220 with originTempUnit C; only the display
        // text uses ℉.
        assertEquals("dpIssue heater1 {\"2\":220}{\"2\":[\"Target temperature\",\"71.6℉\"]} {dpScale=1, originTempUnit=C}", str(s, 3));
    }

    @Test
    public void taskModeEditsTheTappedActionInPlace() {
        SmartSceneBean s = editFirstAction("s1");
        // The preset choice (Off) opened its dialog at once.
        assertEquals("Switch|Off;Mode|;Colour|;Colour temperature|;", menu());
        // The third radio is Toggle; confirming replaces action 0 and finishes the screen, so the
        // count stays at three.
        choose(-1, 2);
        assertTrue(activity.isFinishing());
        assertEquals(3, s.getActions().size());
        assertEquals("toggle lamp1 {\"1\":\"toggle\"}{\"1\":[\"Switch\",\"Toggle\"]} {}", str(s, 0));
    }

    @Test
    public void groupActionEditedInPlaceStaysAGroupAction() {
        SmartSceneBean s = editFirstAction("s2");
        choose(-1, 1);
        assertEquals("deviceGroupDpIssue 5 {\"1\":false}{\"1\":[\"Switch\",\"Off\"]} {}", str(s, 0));
        // rows() builds a fresh ManualEditActivity, so this checks the stored first action as the
        // editor now shows it.
        assertEquals("Group:Living lights[Living room]|Switch:Off;Mesh bulb[Living room]|Switch:On;", rows(ManualEditActivity.class, R.id.rv_actions));
    }

    /**
     * Opens the manual editor on the edit scene, taps its first action and starts
     * FunctionListActivity with the very intent the editor sent, so the screen edits that action
     * in place.
     */
    private SmartSceneBean editFirstAction(String id) {
        SmartSceneBean s = scene(id);
        Activity e = Robolectric.buildActivity(ManualEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) e.findViewById(R.id.rv_actions)).getChildAt(0).performClick();
        open(shadowOf(e).getNextStartedActivity());
        return s;
    }

    @Test
    public void modelFailureShowsItsMessage() {
        scene("s1");
        // A device id the data layer lacks makes loading fail, and its message is shown as a
        // toast.
        open(list("devId", "nope"));
        assertEquals("Device not found", ShadowToast.getTextOfLatestToast());
    }
}
