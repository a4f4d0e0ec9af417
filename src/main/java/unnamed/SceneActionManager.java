/*
 * Edits and classifies the action list of the scene currently held by SceneDataManager. Every
 * mutator first checks that a current scene exists and that its id equals the given scene id;
 * otherwise it returns silently. Changes are made directly to that scene's list, and nothing is
 * persisted here. Before a task is added or replaced, gateway scene identifiers are attached to
 * device-dp tasks that target ZigBee sub-devices. The static executor arrays back the
 * classification helpers.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneActionManager {

    /**
     * Every executor name this manager recognises. isSupportedAction checks membership here.
     */
    public static final String[] allActionExecutors = {
            "ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "smsSend",
            "deviceGroupDpIssue",
            "irIssue",
            "dpIssue",
            "delay",
            "irIssueVii",
            "toggle"};

    /**
     * Executors that do not issue a device data point. "irIssue" appears here and also in
     * dpIssueAndIrExecutors.
     */
    public static final String[] nonDpActionExecutors = {
            "ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "smsSend",
            "delay",
            "irIssue"};

    public static final String[] dpIssueExecutors = {
            "dpIssue",
            "deviceGroupDpIssue",
            "irIssueVii"
    };

    /**
     * Like dpIssueExecutors, but it also includes "irIssue" and "toggle".
     */
    public static final String[] dpIssueAndIrExecutors = {
            "dpIssue",
            "deviceGroupDpIssue",
            "irIssueVii",
            "irIssue",
            "toggle"
    };

    /**
     * Holder idiom: the JVM builds the single instance lazily, on the first getInstance call, and
     * class initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final SceneActionManager instance = new SceneActionManager();
    }

    public static SceneActionManager getInstance() {
        return SceneActionManager.SingletonHolder.instance;
    }

    /**
     * Swaps the task at index for the new one. An index equal to or beyond the list size, or a
     * null list, leaves the scene unchanged.
     */
    public void replaceAction(String sceneId, SceneTask sceneTask, int index) {
        SmartSceneBean info = SceneDataManager.getInstance().getCurrentScene();
        if (null == info || !TextUtils.equals(sceneId, info.getId())) {
            return;
        }
        List<SceneTask> actions = info.getActions();
        if (null == actions || actions.size() <= index) {
            return;
        }
        // Extra properties are filled before the task is inserted, so the stored task already
        // carries any gateway ids.
        fillZigbeeSubDevInfo(sceneTask);
        info.getActions().remove(index);
        info.getActions().add(index, sceneTask);
    }

    /**
     * Only applies to "dpIssue" tasks whose target device is a known ZigBee sub-device, and only
     * when the gateway map has an entry for that device's mesh id. It then writes gwId, gid and
     * sid into the task's extra properties and keeps any existing keys. In every other case the
     * task is left untouched.
     */
    private void fillZigbeeSubDevInfo(SceneTask sceneTask) {
        if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor())) {
            if (!SceneDataManager.getInstance().getGatewaySceneIdMap().isEmpty()) {
                String devId = sceneTask.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                    SceneIdBean sceneIdBean = SceneDataManager.getInstance().getGatewaySceneIdMap().get(deviceBean.getMeshId());
                    if (null != sceneIdBean) {
                        Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                        // A task without extra properties gets a fresh map, which is then set back
                        // on the task.
                        if (extraProperty == null) {
                            extraProperty = new HashMap<>();
                        }
                        extraProperty.put("gwId", sceneIdBean.getGwId());
                        extraProperty.put("gid", sceneIdBean.getGid());
                        extraProperty.put("sid", sceneIdBean.getSid());
                        sceneTask.setExtraProperty(extraProperty);
                    }
                }
            }
        }
    }

    /**
     * Appends the task to the end of the current scene's actions, creating the list if the scene
     * has none.
     */
    public void addAction(String sceneId, SceneTask sceneTask) {
        SmartSceneBean info = SceneDataManager.getInstance().getCurrentScene();
        if (null == info || !TextUtils.equals(sceneId, info.getId())) {
            return;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
        // A device-dp action whose device can no longer be found in the SDK cache is rejected with
        // a toast instead of being added. Other executors are added even without a device.
        if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor()) && null == deviceBean) {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.scene_action_device_maybe_removed);
            return;
        }
        List<SceneTask> actions = info.getActions();
        if (null != actions) {
            fillZigbeeSubDevInfo(sceneTask);
            actions.add(sceneTask);
        } else {
            fillZigbeeSubDevInfo(sceneTask);
            actions = new ArrayList<>();
            actions.add(sceneTask);
            info.setActions(actions);
        }
    }

    /**
     * Removes every action in the category selected by type, then appends addTasks. Type 1 is
     * push, voice call and SMS; type 2 is ruleTrigger; type 3 is ruleEnable and ruleDisable. Any
     * other type removes nothing but still appends. Example: actions [dpIssue, smsSend, delay]
     * with type 1 and addTasks [appPushTrigger] become [dpIssue, delay, appPushTrigger].
     */
    public void replaceActionsByType(String sceneId, List<SceneTask> addTasks, int type) {
        SmartSceneBean info = SceneDataManager.getInstance().getCurrentScene();
        if (null == info || !TextUtils.equals(sceneId, info.getId())) {
            return;
        }
        List<SceneTask> deleteList = new ArrayList<>();
        List<SceneTask> actions = info.getActions();
        if (null != actions) {
            int len = actions.size();
            for (int i = 0; i < len; i++) {
                SceneTask bean = actions.get(i);
                switch (type) {
                    case 1:
                        if (TextUtils.equals(bean.getActionExecutor(), "appPushTrigger")
                                || TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend")
                                || TextUtils.equals(bean.getActionExecutor(), "smsSend")) {
                            deleteList.add(bean);
                        }
                        break;
                    case 2:
                        if (TextUtils.equals(bean.getActionExecutor(), "ruleTrigger")) {
                            deleteList.add(bean);
                        }
                        break;
                    case 3:
                        if (TextUtils.equals(bean.getActionExecutor(), "ruleEnable")
                                || TextUtils.equals(bean.getActionExecutor(), "ruleDisable")) {
                            deleteList.add(bean);
                        }
                        break;
                    default:break;
                }
            }
            // Matches are collected first and removed after the loop, because removing inside the
            // indexed loop would shift the indices being read.
            actions.removeAll(deleteList);
            actions.addAll(addTasks);
        } else {
            // With no existing list, the new one is a copy of addTasks, so later edits do not
            // change the caller's list.
            actions = new ArrayList<>(addTasks);
            info.setActions(actions);
        }
    }

    /**
     * Indices at or beyond the list size are ignored rather than throwing.
     */
    public void removeAction(String sceneId, int index) {
        SmartSceneBean info = SceneDataManager.getInstance().getCurrentScene();
        if (null == info || !TextUtils.equals(sceneId, info.getId())) {
            return;
        }
        List<SceneTask> actions = info.getActions();
        if (actions != null && index < actions.size()) {
            actions.remove(index);
        }
    }

    /**
     * Whether the content is supported.
     *
     * @return true,supported，false not supported
     */
    public boolean isSupportedAction(String actionExecutor) {
        // Linear scan using TextUtils.equals, so a null executor matches nothing and yields false.
        // The three helpers below work the same way over their own arrays.
        for (String executor: allActionExecutors) {
            if (TextUtils.equals(actionExecutor, executor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for actions that do not address a device dp, such as scene links, notifications, delay
     * and "irIssue".
     */
    public boolean isNonDpAction(String actionExecutor) {
        for (String executor : nonDpActionExecutors) {
            if (TextUtils.equals(executor, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for "dpIssue", "deviceGroupDpIssue" and "irIssueVii".
     */
    public boolean isDpIssueAction(String actionExecutor) {
        for (String executor : dpIssueExecutors) {
            if (TextUtils.equals(executor, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for the dp-issue executors plus "irIssue" and "toggle".
     */
    public boolean isDpIssueOrIrAction(String actionExecutor) {
        for (String executor : dpIssueAndIrExecutors) {
            if (TextUtils.equals(executor, actionExecutor)) {
                return true;
            }
        }
        return false;
    }
}
