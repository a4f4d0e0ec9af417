/*
 * Starts the scene editor's condition and action chooser screens. It builds an Intent whose extras
 * and target activity depend on the condition type or action executor. A single lazily created
 * instance holds an optional statistics service, which is looked up once in the constructor and
 * used to log events for some condition types. For notification actions, the launcher reads the
 * current scene from SceneDataManager to mark which channels are already chosen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneActivityLauncher {

    private StatService statService;

    private static class SingletonHolder {
        private static final SceneActivityLauncher instance = new SceneActivityLauncher();
    }

    public static SceneActivityLauncher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * If the service lookup throws an Error, statService stays null. Every use below checks it for
     * null.
     */
    private SceneActivityLauncher() {
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
        }
    }

    public void startConditionChooser(Activity context, int conditionType, String id) {
        startConditionChooserWithWrapper(context, conditionType, id, null);
    }

    /**
     * Always puts the condition type under "type" and adds the scene id only when it is non-empty.
     * Types 1, 9 and 11 open the device chooser; 6 opens the timer screen, 3 the condition list
     * and 10 the geofence screen.
     */
    public void startConditionChooserWithWrapper(Activity context, int conditionType, String id, ConditionBeanWrapper wrapper) {
        Intent intent = new Intent();
        intent.putExtra("type", conditionType);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("extra_scene_id", id);
        }
        switch (conditionType) {
            case 1:
                // The event id strings are passed through to the statistics service unchanged.
                if (null != statService) statService.event("4yEto3s8j3KNE65tp1nJF");
                intent.setClass(context, DeviceChooseActivity.class);
                break;
            case 6:
                if (null != statService) statService.event("45JQaYU93B1DdciCMDbMg");
                intent.setClass(context, ConditionTimerActivity.class);
                break;
            case 9:
                intent.setClass(context, DeviceChooseActivity.class);
                break;
            case 3:
                intent.setClass(context, ConditionCreateListActivity.class);
                break;
            case 10:
                intent.setClass(context, GeofenceSelectActivity.class);
                break;
            case 11:
                if (null != wrapper) {
                    // With a wrapper, this overwrites the "type" extra set above with the
                    // wrapper's entity type, so the device chooser sees that type instead of 11.
                    // It also passes the wrapper's sub id.
                    intent.putExtra("type", wrapper.getEntityType());
                    intent.putExtra("entitySubId", wrapper.getEntitySubId());
                }
                intent.setClass(context, DeviceChooseActivity.class);
                break;
            default:
                break;
        }
        ActivityUtils.startActivity(context, intent, 0, false);
    }

    public void startActionChooser(Activity ac, String actionExecutor, String id, boolean isCreate) {
        startActionChooserWithTasks(ac, actionExecutor, id, isCreate, null);
    }
    /**
     * actionExecutor must be non-null, because a switch on a null String throws
     * NullPointerException. Only "ruleTrigger", "ruleEnable", "dpIssue", "delay" and
     * "appPushTrigger" choose a screen.
     */
    public void startActionChooserWithTasks(Activity ac, String actionExecutor, String id, boolean isCreate, List<SceneTask> sceneTasks) {
        Intent intent = new Intent();
        intent.putExtra("extra_actionExecutor", actionExecutor);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("extra_scene_id", id);
        }
        switch (actionExecutor) {
            case "ruleTrigger":
            case "ruleEnable":
                List<SceneTask> smartTask = new ArrayList<>();
                List<SceneTask> manualTask = new ArrayList<>();
                if (sceneTasks != null) {
                    for (SceneTask task: sceneTasks) {
                        // Only tasks whose executor starts with "rule" are split. "ruleTrigger"
                        // goes to the manual list and any other rule executor, such as
                        // "ruleEnable" or "ruleDisable", goes to the smart list. Both lists are
                        // sent even when empty or when sceneTasks is null.
                        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
                            if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                                manualTask.add(task);
                            } else {
                                smartTask.add(task);
                            }
                        }
                    }
                }
                // The cast works because ArrayList is Serializable, so the lists can travel as
                // intent extras.
                intent.putExtra("manualTask", (Serializable) manualTask);
                intent.putExtra("smartTask", (Serializable) smartTask);
                intent.setClass(ac, ActionChooseActivity.class);
                break;
            case "dpIssue":
                // The device chooser receives the fixed type value "onlyWeather" for device-dp
                // actions.
                intent.putExtra("type", "onlyWeather");
                intent.setClass(ac, DeviceChooseActivity.class);
                break;
            case "delay":
                intent.setClass(ac, DelayActivity.class);
                break;
            case "appPushTrigger":
                intent.setClass(ac, PushOperatorActivity.class);
                // This requires a current scene in SceneDataManager; a null scene here throws.
                List<SceneTask> actions = SceneDataManager.getInstance().getCurrentScene().getActions();
                if (null != actions && !actions.isEmpty()) {
                    for (SceneTask task : actions) {
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            // Each flag is set to true only if a matching action exists. Missing
                            // flags are simply absent from the intent.
                            intent.putExtra("isChoosePhone", true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra("isChoosePush", true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra("isChooseSms", true);
                        }
                    }
                }
                // isCreate is passed only on this branch; the other executors ignore it.
                intent.putExtra("isCreate", isCreate);
                break;
            default:
                break;
        }
        ActivityUtils.startActivity(ac, intent, 0, false);
    }
}
