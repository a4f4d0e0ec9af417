/*
 * Checks that the shared SceneActionManager changes a scene's action list only when the given id
 * is that scene's, here "s1" from the scene helper, and that calls naming "s2" leave it untouched.
 * Each test reads the list back through the actions helper as "executor:entity;" pairs. Index
 * edits out of range are ignored, and a missing list is created on the first add. Executors are
 * sorted into families that replaceActionsByType removes together, and a zigbee sub-device's
 * dpIssue actions carry the gateway's scene ids.
 */
package unnamed;

import static com.tuya.smart.scene.edit.ActionPickersTest.actions;
import static com.tuya.smart.scene.edit.SceneEditScreenTest.*;
import static org.junit.Assert.*;

import com.tuya.smart.home.sdk.bean.scene.*;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** SceneActionManager edits only the current scene's actions. */
@RunWith(RobolectricTestRunner.class)
public class SceneActionManagerTest {

    /**
     * One instance from getInstance serves every test, so it holds no scene of its own and works
     * on whatever scene id it is given.
     */
    private final SceneActionManager manager = SceneActionManager.getInstance();

    /**
     * Only actionExecutor and entityId are set, written as JSON text with single quotes for the
     * task helper to parse.
     */
    private static SceneTask action(String executor, String id) {
        return task("{'actionExecutor':'" + executor + "','entityId':'" + id + "'}");
    }

    @Test
    public void addReplaceAndRemoveOnlyOnTheCurrentScene() {
        SmartSceneBean s = scene("s1");
        manager.addAction("s2", action("delay", "d"));
        manager.replaceAction("s2", action("delay", "d"), 0);
        manager.removeAction("s2", 0);
        assertEquals("dpIssue:lamp1;delay:delay;dpIssue:heater1;", actions(s));
        // Trace from lamp1, delay, heater1: the add appends toggle:ghost, index 1 becomes
        // smsSend:x, index 4 and the removal at 3 fall outside the list and do nothing, and
        // removing index 0 drops lamp1.
        manager.addAction("s1", action("toggle", "ghost"));
        manager.replaceAction("s1", action("smsSend", "x"), 1);
        manager.replaceAction("s1", action("smsSend", "y"), 4);
        manager.removeAction("s1", 0);
        manager.removeAction("s1", 3);
        manager.addAction("s1", action("dpIssue", "ghost")); // refused: unknown device
        assertEquals("The device may have been removed", ShadowToast.getTextOfLatestToast());
        assertEquals("smsSend:x;dpIssue:heater1;toggle:ghost;", actions(s));
        // With no action list, the add below must create a one-item list rather than fail.
        s.setActions(null);
        manager.addAction("s1", action("delay", "d"));
        assertEquals("delay:d;", actions(s));
    }

    @Test
    public void replaceByTypeRemovesOneFamily() {
        SmartSceneBean s = scene("s1");
        s.setActions(null);
        manager.replaceActionsByType("s1", Arrays.asList(action("appPushTrigger", "p"), action("ruleTrigger", "s2"), action("ruleEnable", "s3"),
                action("ruleDisable", "s4"), action("smsSend", "m")), 9);
        // Type 1 drops appPushTrigger and smsSend and appends v at the end, while the three rule
        // actions keep their places.
        manager.replaceActionsByType("s1", Arrays.asList(action("mobileVoiceSend", "v")), 1);
        assertEquals("ruleTrigger:s2;ruleEnable:s3;ruleDisable:s4;mobileVoiceSend:v;", actions(s));
        // Between them, types 2 and 3 remove ruleTrigger, ruleDisable and s3, and s5 is appended;
        // the "s2" call changes nothing in s.
        manager.replaceActionsByType("s1", new ArrayList<>(), 2);
        manager.replaceActionsByType("s1", Arrays.asList(action("ruleEnable", "s5")), 3);
        manager.replaceActionsByType("s2", new ArrayList<>(), 1);
        assertEquals("mobileVoiceSend:v;ruleEnable:s5;", actions(s));
    }

    @Test
    public void zigbeeSubDeviceActionsGetTheGatewaySceneIds() {
        SmartSceneBean s = scene("s1");
        manager.addAction("s1", action("dpIssue", "zplug1"));
        manager.replaceAction("s1", action("dpIssue", "zplug1"), 0);
        manager.addAction("s1", action("toggle", "zplug1"));
        // The added dpIssue sits at index 3, the replaced one at index 0, and the toggle at index
        // 4 gets no extra property even though its device is the same.
        assertEquals("{gid=1, gwId=zgw1, sid=3} {gid=1, gwId=zgw1, sid=3} null", s.getActions().get(3).getExtraProperty()
                + " " + s.getActions().get(0).getExtraProperty() + " " + s.getActions().get(4).getExtraProperty());
        s.setActions(null);
        manager.addAction("s1", action("dpIssue", "zplug1"));
        assertEquals("{gid=1, gwId=zgw1, sid=3}", String.valueOf(s.getActions().get(0).getExtraProperty()));
    }

    @Test
    public void executorClassifications() {
        String s = "";
        for (String e : Arrays.asList("delay", "irIssue", "dpIssue", "toggle", "x")) {
            // Each executor adds four flags: supported, non-dp, dpIssue, and dpIssue-or-ir; for
            // example toggle counts as dpIssue-or-ir but not as dpIssue, and "x" is false
            // throughout.
            s += e + manager.isSupportedAction(e) + manager.isNonDpAction(e) + manager.isDpIssueAction(e) + manager.isDpIssueOrIrAction(e) + " ";
        }
        assertEquals("delaytruetruefalsefalse irIssuetruetruefalsetrue dpIssuetruefalsetruetrue toggletruefalsefalsetrue "
                + "xfalsefalsefalsefalse ", s);
    }
}
