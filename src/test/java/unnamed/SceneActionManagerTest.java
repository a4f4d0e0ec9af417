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

/** E5: SceneActionManager edits only the current scene's actions. */
@RunWith(RobolectricTestRunner.class)
public class SceneActionManagerTest {

    private final SceneActionManager m = SceneActionManager.getInstance();

    private static SceneTask t(String executor, String id) {
        return task("{'actionExecutor':'" + executor + "','entityId':'" + id + "'}");
    }

    @Test
    public void addReplaceAndRemoveOnlyOnTheCurrentScene() {
        SmartSceneBean s = scene("s1");
        m.addAction("s2", t("delay", "d"));
        m.replaceAction("s2", t("delay", "d"), 0);
        m.removeAction("s2", 0);
        assertEquals("dpIssue:lamp1;delay:delay;dpIssue:heater1;", actions(s));
        m.addAction("s1", t("toggle", "ghost"));
        m.replaceAction("s1", t("smsSend", "x"), 1);
        m.replaceAction("s1", t("smsSend", "y"), 4);
        m.removeAction("s1", 0);
        m.removeAction("s1", 3);
        m.addAction("s1", t("dpIssue", "ghost")); // refused: unknown device
        assertEquals("The device may have been removed", ShadowToast.getTextOfLatestToast());
        assertEquals("smsSend:x;dpIssue:heater1;toggle:ghost;", actions(s));
        s.setActions(null);
        m.addAction("s1", t("delay", "d"));
        assertEquals("delay:d;", actions(s));
    }

    @Test
    public void replaceByTypeRemovesOneFamily() {
        SmartSceneBean s = scene("s1");
        s.setActions(null);
        m.replaceActionsByType("s1", Arrays.asList(t("appPushTrigger", "p"), t("ruleTrigger", "s2"), t("ruleEnable", "s3"),
                t("ruleDisable", "s4"), t("smsSend", "m")), 9);
        m.replaceActionsByType("s1", Arrays.asList(t("mobileVoiceSend", "v")), 1);
        assertEquals("ruleTrigger:s2;ruleEnable:s3;ruleDisable:s4;mobileVoiceSend:v;", actions(s));
        m.replaceActionsByType("s1", new ArrayList<>(), 2);
        m.replaceActionsByType("s1", Arrays.asList(t("ruleEnable", "s5")), 3);
        m.replaceActionsByType("s2", new ArrayList<>(), 1);
        assertEquals("mobileVoiceSend:v;ruleEnable:s5;", actions(s));
    }

    @Test
    public void zigbeeSubDeviceActionsGetTheGatewaySceneIds() {
        SmartSceneBean s = scene("s1");
        m.addAction("s1", t("dpIssue", "zplug1"));
        m.replaceAction("s1", t("dpIssue", "zplug1"), 0);
        m.addAction("s1", t("toggle", "zplug1"));
        assertEquals("{gid=1, gwId=zgw1, sid=3} {gid=1, gwId=zgw1, sid=3} null", s.getActions().get(3).getExtraProperty()
                + " " + s.getActions().get(0).getExtraProperty() + " " + s.getActions().get(4).getExtraProperty());
        s.setActions(null);
        m.addAction("s1", t("dpIssue", "zplug1"));
        assertEquals("{gid=1, gwId=zgw1, sid=3}", String.valueOf(s.getActions().get(0).getExtraProperty()));
    }

    @Test
    public void executorClassifications() {
        String s = "";
        for (String e : Arrays.asList("delay", "irIssue", "dpIssue", "toggle", "x")) {
            s += e + m.isSupportedAction(e) + m.isNonDpAction(e) + m.isDpIssueAction(e) + m.isDpIssueOrIrAction(e) + " ";
        }
        assertEquals("delaytruetruefalsefalse irIssuetruetruefalsetrue dpIssuetruefalsetruetrue toggletruefalsefalsetrue "
                + "xfalsefalsefalsefalse ", s);
    }
}
