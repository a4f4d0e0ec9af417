/*
 * Binds scene execution tasks to RecyclerView rows, showing each task's icon, target name, action
 * description and an execution status indicator. The owner loads rows with setTasks and scene
 * names with setSceneMap, then triggers a refresh; onBindViewHolder hands each task to
 * TaskViewHolder.bindTask. bindTask picks a layout by the task's action executor string: scene
 * enable/disable, scene trigger, group data-point issue, or (otherwise) a single device. Scene
 * rows read names from the adapter's sceneMap and post a status event on the SDK event bus on
 * every bind. Device and group rows also read cached device and group data from the SDK's home
 * data instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.rotateImg.RotateImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Status shown per row depends on the task's delay, success and timeout flags, plus the device's
 * live online state and data points, so rebinding a row can change its indicator without the task
 * changing.
 */
public class SceneTaskAdapter extends RecyclerView.Adapter<SceneTaskAdapter.TaskViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    /**
     * Backing list for the rows; it is created in the constructor and its contents are replaced in
     * place by setTasks.
     */
    private List<SceneTaskWrapper> tasks;
    /**
     * Scene beans keyed by scene entity id; scene-type tasks look up their display name here by
     * the task's entity id.
     */
    private Map<String, SmartSceneBean> sceneMap = new HashMap<>();
    /**
     * Scene id to enabled flag; dispatchExecuteStates replays each entry as a status event, and
     * setTasks clears it.
     */
    private Map<String, Boolean> executeStates = new HashMap<>();
    /**
     * 构造方法
     *
     * @param context
     */
    public SceneTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        tasks = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the given list into the existing one, so later changes to the caller's list are not
     * seen. A null argument fails in addAll. No change notification is issued here, so the
     * RecyclerView only redraws after the caller notifies the adapter.
     */
    public void setTasks(List<SceneTaskWrapper> data) {
        tasks.clear();
        tasks.addAll(data);
        executeStates.clear();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it alter what the rows show
     * on the next refresh.
     */
    public List<SceneTaskWrapper> getTasks(){
        return tasks;
    }

    /**
     * 分发所有记录的场景状态
     */
    public void dispatchExecuteStates(){
        // Nothing is posted when no states are recorded.
        if(executeStates.isEmpty()){
            return;
        }
        // Posts one event per recorded scene, in the HashMap's iteration order, which is
        // unspecified.
        for (Map.Entry<String, Boolean> entry : executeStates.entrySet()) {
            TuyaSdk.getEventBus().post(new SceneStatusEvent(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * 设置场景列表
     */
    public void setSceneMap(Map<String, SmartSceneBean> scenes) {
        // Clears and refills the same map instance, so the new names only appear once rows are
        // rebound.
        this.sceneMap.clear();
        this.sceneMap.putAll(scenes);
    }


    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        return new TaskViewHolder(inflater.inflate(R.layout.scene_recycle_item_matrix_excute, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // All per-row state is set inside bindTask, which must reset every view it touches because
        // holders are recycled between positions.
        holder.bindTask(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        // tasks is set in the constructor and not reassigned, so this yields the list size, 0 when
        // empty.
        return tasks != null ? tasks.size() : 0;
    }

    /**
     * Inner class so bindTask can read the adapter's context, sceneMap and inflater-free state
     * directly.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView groupName;
        TextView deviceName;
        TextView describeText;
        ProgressBar progressBar;
        TextView statusText;
        RotateImage rotateImage;

        /**
         * 构造方法
         *
         * @param itemView
         */
        public TaskViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            icon = itemView.findViewById(R.id.iv_dev_icon);
            groupName =itemView.findViewById(R.id.tv_dev_group);
            deviceName = itemView.findViewById(R.id.tv_dev_name);
            describeText = itemView.findViewById(R.id.tv_task_describe);
            progressBar = itemView.findViewById(R.id.pb_scene_execute);
            statusText = itemView.findViewById(R.id.tv_scene_status);
            rotateImage = itemView.findViewById(R.id.rotateImage);
        }

        public void bindTask(SceneTaskWrapper task) {
            String devIconUrl =task.getDevIconUrl();
            // The task's own icon URL wins; an empty or null URL falls back to the bundled default
            // icon, which the group branch below may replace.
            if(!TextUtils.isEmpty(devIconUrl)) {
                this.icon.setImageURI(Uri.parse(devIconUrl));
            } else {
                this.icon.setImageResource(R.drawable.scene_mist_icon_qt);
            }
            // Scene enable/disable actions show the scene's name, hide the group tag and progress
            // bar, and always end with the success icon.
            if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")
                    || TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
                if(null != sceneMap) {
                    // When the scene id is missing from the map, the name is not set, so the row
                    // keeps whatever name the recycled view held.
                    SmartSceneBean bean = sceneMap.get(task.getEntityId());
                    if(null != bean) {
                        this.deviceName.setText(bean.getName());
                    }
                    this.groupName.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // Builds the description as an optional delay prefix plus the enable or
                    // disable label, e.g. a delayed disable reads as the delay string, a space,
                    // then the disable label.
                    describeText.setText(((task.isDelay() ? context.getString(R.string.scene_delay) + " " : "")
                    + (TextUtils.equals(task.getActionExecutor(), "ruleEnable") ? context.getString(R.string.ty_touch) : context.getString(R.string.ty_disable))));
                    statusText.setText("");
                    // While a delayed action has not finished, the rotating image plays and the
                    // status text is made INVISIBLE rather than GONE, so it keeps its layout
                    // space; otherwise the animation stops and the text returns.
                    if ((task.isDelay() && !task.isDelayFinish())) {
                        rotateImage.startAnim();
                        rotateImage.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.INVISIBLE);
                    } else {
                        rotateImage.stopAnim();
                        rotateImage.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                    }
                    // The success drawable is set even while the delay spinner is showing, so it
                    // is already in place when the text becomes visible.
                    statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                    // Posts on every bind, carrying true for an enable action and false for a
                    // disable action, keyed by the scene id.
                    TuyaSdk.getEventBus().post(new SceneStatusEvent(task.getEntityId(), TextUtils.equals(task.getActionExecutor(), "ruleEnable")));
                }
            } else if(TextUtils.equals(task.getActionExecutor(), "ruleTrigger")){
                if(null != sceneMap) {
                    SmartSceneBean bean = sceneMap.get(task.getEntityId());
                    if(null != bean) {
                        this.deviceName.setText(bean.getName());
                    }
                    this.groupName.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    describeText.setText(((task.isDelay() ? context.getString(R.string.scene_delay) + " " : "")
                            + context.getString(R.string.ty_exe)));
                    statusText.setText("");
                    if ((task.isDelay() && !task.isDelayFinish())) {
                        rotateImage.startAnim();
                        rotateImage.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.INVISIBLE);
                    } else {
                        rotateImage.stopAnim();
                        rotateImage.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                    }
                    statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                    // Like the enable/disable branch, this posts an event for the scene id each
                    // time the row is bound.
                    TuyaSdk.getEventBus().post(new SceneStatusEvent(task.getEntityId(), TextUtils.equals(task.getActionExecutor(), "ruleEnable")));
                }
            } else if(TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {

                // Group actions show the group flag and the task's entity name; no progress bar is
                // shown for groups.
                this.groupName.setText(R.string.group_item_flag);
                this.groupName.setVisibility(View.VISIBLE);
                this.deviceName.setText(task.getEntityName());
                progressBar.setVisibility(View.GONE);
                //群组图标获取
                GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(
                        Long.parseLong(task.getEntityId()));
                // The group lookup needs the entity id to parse as a long, or parseLong throws.
                // The group icon is only used when the task had no icon URL; it falls back to the
                // first member device's icon, then to the default drawable.
                if(null != bean && TextUtils.isEmpty(devIconUrl)) {
                    if(!TextUtils.isEmpty(bean.getIconUrl())) {
                        icon.setImageURI(bean.getIconUrl());
                    } else{
                        if(null != bean.getDeviceBeans() && !bean.getDeviceBeans().isEmpty()) {
                            if(!TextUtils.isEmpty(bean.getDeviceBeans().get(0).getIconUrl())) {
                                icon.setImageURI(bean.getDeviceBeans().get(0).getIconUrl());
                            } else{
                                icon.setImageResource(R.drawable.scene_mist_icon_qt);
                            }
                        } else {
                            icon.setImageResource(R.drawable.scene_mist_icon_qt);
                        }
                    }
                }
                // The description is assembled as "name:value/" segments whose trailing slash is
                // trimmed before display.
                StringBuilder sb = new StringBuilder();
                Map<String, List<String>> displayMap = task.getActionDisplayNew();
                if (null != displayMap && displayMap.size() > 0) {
                    //温度单位
                    String noUnitDisplay = "";
                    Map<String, Object> extraMap = task.getExtraProperty();
                    // Temperature conversion only runs when the task records an original unit that
                    // differs from the unit currently chosen by TempUnitHelper.
                    if(null != extraMap && null != extraMap.get("originTempUnit")) {
                        String originTempUnit = (String) extraMap.get("originTempUnit");
                        //温度单位
                        if(!TextUtils.equals(originTempUnit, TempUnitHelper.getTempUnit())) {
                            // A missing scale is treated as 0 before it is passed to the
                            // converter.
                            Integer dpScale = (Integer) extraMap.get("dpScale");
                            if(null == dpScale) {
                                dpScale = 0;
                            }
                            Map<String, Object> propertyMap = task.getExecutorProperty();
                            // Every Integer executor value is converted and overwrites
                            // noUnitDisplay, so with several the last one in map iteration order
                            // is kept.
                            for (Map.Entry<String, Object>entry: propertyMap.entrySet()) {
                                if(entry.getValue()instanceof Integer)
                                {
                                    int value = (int) entry.getValue();
                                    String dpValueFormated = TempConverter
                                            .convert(originTempUnit, TempUnitHelper.getTempUnit(), String.valueOf(value), dpScale);
                                    noUnitDisplay = dpValueFormated +TempUnitHelper.getTempUnitSuffix();
                                }
                            }
                        }
                    }

                    // Only lists with at least two elements contribute; the first element is the
                    // label and the second the value, or the converted text when a conversion
                    // happened. E.g. entries [Power, On] and [Temp, 25] give "Power:On/Temp:25"
                    // once the final slash is dropped.
                    for (Map.Entry<String, List<String>> entry : displayMap.entrySet()) {
                        List<String> valueList = entry.getValue();
                        if (null != valueList && valueList.size() > 1) {
                            if(!TextUtils.isEmpty(noUnitDisplay)) {
                                sb.append(valueList.get(0)).append(":").append(noUnitDisplay).append("/");
                            } else {
                                sb.append(valueList.get(0)).append(":").append(valueList.get(1)).append("/");
                            }

                        }
                    }
                    // The description is only set when at least one segment was built; the
                    // substring removes the last "/".
                    if(!TextUtils.isEmpty(sb)) {
                        describeText.setText((task.isDelay() ? context.getString(R.string.scene_delay) + " " : "")
                                + sb.substring(0, sb.length() - 1));
                    }
                } else {
                    // No display map leaves the description blank.
                    this.describeText.setText("");
                }
                // Group rows always end with the success icon after the delay check, since no
                // per-device online or feedback state is consulted here.
                statusText.setText("");
                if ((task.isDelay() && !task.isDelayFinish())) {
                    rotateImage.startAnim();
                    rotateImage.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.INVISIBLE);
                } else {
                    rotateImage.stopAnim();
                    rotateImage.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                }
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
            }else {
                // Any other executor is treated as a single-device action named by the task's
                // entity name.
                this.deviceName.setText(task.getEntityName());
                this.groupName.setVisibility(View.GONE);
                StringBuilder sb = new StringBuilder();
                // Same description assembly as the group branch, except that an entry whose value
                // is empty shows only its label, e.g. [Toggle, ""] adds "Toggle/".
                Map<String, List<String>> displayMap = task.getActionDisplayNew();
                if (null != displayMap && displayMap.size() > 0) {
                    //温度单位
                    String noUnitDisplay = "";
                    Map<String, Object> extraMap = task.getExtraProperty();
                    if(null != extraMap && null != extraMap.get("originTempUnit")) {
                        String originTempUnit = (String) extraMap.get("originTempUnit");
                        //温度单位
                        if(!TextUtils.equals(originTempUnit, TempUnitHelper.getTempUnit())) {
                            Integer dpScale = (Integer) extraMap.get("dpScale");
                            if(null == dpScale) {
                                dpScale = 0;
                            }
                            Map<String, Object> propertyMap = task.getExecutorProperty();
                            for (Map.Entry<String, Object>entry: propertyMap.entrySet()) {
                                if(entry.getValue()instanceof Integer)
                                {
                                    int value = (int) entry.getValue();
                                    String dpValueFormated = TempConverter
                                            .convert(originTempUnit, TempUnitHelper.getTempUnit(), String.valueOf(value), dpScale);
                                    noUnitDisplay = dpValueFormated +TempUnitHelper.getTempUnitSuffix();
                                }
                            }
                        }
                    }

                    for (Map.Entry<String, List<String>> entry : displayMap.entrySet()) {
                        List<String> valueList = entry.getValue();
                        if (null != valueList && valueList.size() > 1) {
                            if(TextUtils.isEmpty(valueList.get(1))) {
                                sb.append(valueList. get(0)).append("/");
                            } else if(!TextUtils.isEmpty(noUnitDisplay)) {
                                sb.append(valueList.get(0)).append(":").append(noUnitDisplay).append("/");
                            } else {
                                sb.append(valueList.get(0)).append(":").append(valueList.get(1)).append("/");
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(sb)) {
                        describeText.setText((task.isDelay() ? context.getString(R.string.scene_delay) + " " : "")
                                + sb.substring(0, sb.length() - 1));
                    }
                } else {
                    this.describeText.setText("");
                }
                // The device comes from the SDK's cached home data; a null result falls through to
                // the "device missing" display at the end.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if(deviceBean != null) {
                    boolean isOnline = deviceBean.getIsOnline();
                    // For BLE mesh devices the cloud online flag is replaced by mesh online or
                    // local online status.
                    if(deviceBean.isBleMesh()) {
                        isOnline = BleMeshHelper.isMeshOnline(deviceBean) || deviceBean.getIsLocalOnline();
                    }
                    if(isOnline) {
                        // Set when any schema data point has the WR mode type.
                        boolean hasWrDp = false;
                        //有WR属性的按钮设备不判断
                        if(null != deviceBean.getProductBean()) {
                            // Only the first WR schema entry is needed, so the loop breaks on the
                            // first match.
                            Map<String, SchemaBean> schemaMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
                            if(null != schemaMap && !schemaMap.isEmpty()){
                                for (Map.Entry<String,SchemaBean> entry : schemaMap.entrySet()) {
                                    SchemaBean schemaBean=entry.getValue();
                                    if(schemaBean.getMode().equals(ModeEnum.WR.getType())){
                                        hasWrDp = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // This becomes true only when every executor dp already equals the device's
                        // current value.
                        boolean statusUnchanged =false;
                        // An empty executor map leaves statusUnchanged false, since the loop body
                        // never runs.
                        Map<String, Object> dps = task.getExecutorProperty();
                        for (Map.Entry<String, Object> entry : dps.entrySet()) {
                            Object dpValue = entry.getValue();
                            Object curValue = deviceBean.getDps().get(entry.getKey());
                            // Both values must be non-null and equal by equals(), so e.g. Integer
                            // 1 and Long 1 count as different.
                            if(null != curValue && null != dpValue && dpValue.equals(curValue)){
                                statusUnchanged = true;
                            } else {
                                statusUnchanged = false;
                                break;
                            }
                        }
                        // Shown as done without waiting for feedback when the product capability
                        // equals 8192, the device has a WR data point, or every target value
                        // already matches the device.
                        if((null != deviceBean.getProductBean()
                                && deviceBean.getProductBean().getCapability() == 8192)||hasWrDp || statusUnchanged) {
                            progressBar.setVisibility(View.GONE);
                            statusText.setText("");
                            if ((task.isDelay() && !task.isDelayFinish())) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(View.VISIBLE);
                                statusText.setVisibility(View.INVISIBLE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                            }
                            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                        } else if (task.isExecuteSuccess()) {
                            progressBar.setVisibility(View.GONE);
                            // While the delay is still pending, the status text and its icon are
                            // left as they were.
                            if ((task.isDelay() && !task.isDelayFinish())) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(View.VISIBLE);
                                statusText.setVisibility(View.INVISIBLE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText("");
                                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                            }
                        } else if (task.isTimeOut()) {
                            progressBar.setVisibility(View.GONE);
                            //无法收到反馈任务
                            statusText.setText(context.getString(R.string.ty_smart_scene_feedback_no_respond));
                            if ((task.isDelay() && !task.isDelayFinish())) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(View.VISIBLE);
                                statusText.setVisibility(View.INVISIBLE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                            }
                        } else {
                            // Still waiting for feedback: the status text is hidden and either the
                            // delay spinner or the progress bar shows, never both.
                            statusText.setVisibility(View.INVISIBLE);
                            if ((task.isDelay() && !task.isDelayFinish())) {
                                rotateImage.startAnim();
                                rotateImage.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                rotateImage.stopAnim();
                                rotateImage.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Offline devices show an offline message, with a mesh-specific one for
                        // BLE mesh devices, plus the failure icon once any delay has finished.
                        progressBar.setVisibility(View.GONE);
                        if(deviceBean.isBleMesh()) {
                            statusText.setText(context.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                        } else{
                            statusText.setText(context.getString(R.string.ty_smart_scene_feedback_offline));
                        }
                        if ((task.isDelay() && !task.isDelayFinish())) {
                            rotateImage.startAnim();
                            rotateImage.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.INVISIBLE);
                        } else {
                            rotateImage.stopAnim();
                            rotateImage.setVisibility(View.GONE);
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                        }
                    }
                } else {
                    // A device not found in the cache shows the device-missing text with no icon
                    // and no spinner, regardless of the task's delay state.
                    progressBar.setVisibility(View.GONE);
                    rotateImage.stopAnim();
                    rotateImage.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(context.getString(R.string.ty_smart_scene_device_null));
                    statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }
}
