/*
 * Renders a smart scene's actions as RecyclerView rows, one row per SceneTask. bindTask sorts each
 * task into a numeric category from its action executor string and flags device-group tasks.
 * TaskViewHolder.bind then fills the title, status, icon, offline outline and colour swatch for
 * that category, looking up live device, group, room and scene data from the home SDK and
 * SmartSceneManager. The adapter owns the task list, which setTasks refills, and row taps go to an
 * OnSceneTaskItemClickListener with the task and its bound position.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.widget.StatusImageView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SmartSceneManager;
import unnamed.ColorConverter;
import unnamed.BleMeshHelper;
import unnamed.MetaDataReader;
import unnamed.TempConverter;
import unnamed.TempUnitHelper;
import unnamed.DelayTimeParser;

public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.TaskViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Created empty in the constructor and only refilled in place by setTasks, so it is not null
     * here even though getItemCount checks for null.
     */
    private List<SceneTask> tasks;

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnSceneTaskItemClickListener itemClickListener;

    private Context context;
    /**
     * Category computed in bindTask on every bind: -1 unknown, 0 device or group, 1 scene rule, 2
     * push or phone call, 3 delay, 4 SMS. It is overwritten before each use, so it carries nothing
     * from one row to the next.
     */
    private int taskType = 0;
    /**
     * True only for the deviceGroupDpIssue executor, and recomputed on every bind like taskType.
     */
    private boolean isGroup = false;

    public SceneDeviceTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        tasks = new ArrayList<>();
    }

    /**
     * Clears and refills the same list instance; a null argument makes addAll throw. No change
     * notification is sent from here.
     */
    public void setTasks(List<SceneTask> data) {
        tasks.clear();
        tasks.addAll(data);
    }

    public void setItemClickListener(OnSceneTaskItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; viewType is
     * ignored since every row uses one layout.
     */
    public TaskViewHolder createItemView(ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflater.inflate(R.layout.scene_recycle_item_device_task, parent, false));
    }

    public void bindTask(final TaskViewHolder holder, final int position) {
        final SceneTask task = tasks.get(position);
        // Worked cases: ruleEnable starts with "rule" and gives 1, smsSend gives 4, delay gives 3,
        // and a null or empty executor matches no test and gives -1.
        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
            taskType = 1;
        } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor()) || TextUtils
                .equals("mobileVoiceSend", task.getActionExecutor())) {
            taskType = 2;
        } else if (TextUtils.equals("smsSend", task.getActionExecutor())) {
            taskType = 4;
        } else if (TextUtils.equals("delay", task.getActionExecutor())) {
            taskType = 3;
        } else if (TextUtils.equals("dpIssue", task.getActionExecutor())
                || TextUtils.equals("toggle", task.getActionExecutor())
                || TextUtils.equals("irIssue", task.getActionExecutor())
                || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                || TextUtils.equals("irIssueVii", task.getActionExecutor())) {
            // deviceGroupDpIssue also lands here, so group tasks share the device branch in bind
            // and are told apart only by isGroup.
            taskType = 0;
        } else {
            taskType = -1;
        }
        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
            isGroup = true;
        } else {
            isGroup = false;
        }
        holder.bind(task, isGroup, taskType, context);
        // A fresh listener is attached on each bind so it holds this row's task and the position
        // at bind time; the reported position is the one from the last bind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onTaskClick(task, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public SceneTask getTask(int position) {
        // Positions at or past the end return null; a negative position reaches tasks.get and
        // throws IndexOutOfBoundsException.
        if (tasks.size() > position) {
            return tasks.get(position);
        }
        return null;
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, outlineView, statusView;
        StatusImageView iconView;
        View rootView;
        ImageView circleView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            outlineView = itemView.findViewById(R.id.ty_outline);
            statusView = itemView.findViewById(R.id.tv_status);
            iconView = itemView.findViewById(R.id.siv_icon);
            circleView = itemView.findViewById(R.id.img_circle);
        }

        @SuppressWarnings("unchecked")
        public void bind(SceneTask bean, boolean isGroup, int taskType, Context mContext) {
            // Holders are recycled and each branch below sets only some views, so the shared state
            // is reset here first. Otherwise colour, alpha, a hidden status, a centered icon or a
            // visible swatch from a previous row would leak into this one.
            circleView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            iconView.setMainImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            statusView.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            rootView.setAlpha(1.0f);
            iconView.setBackgroundStyle(2);
            //先设置被删除的标记
            iconView.setStatusVisible(bean.isDevDelMark());
            // Only the badge icon is chosen here; its visibility was already switched by the
            // delete-mark line above.
            if (bean.isDevDelMark()) {
                iconView.setStatusIcon(R.drawable.scene_widget_device_remove_status_icon);
            }
            switch (taskType) {
                // An unknown executor shows an empty row: title, status and icon are blanked and
                // the outline is hidden.
                case -1:
                    titleView.setText("");
                    outlineView.setVisibility(View.GONE);
                    statusView.setText("");
                    iconView.setMainImage("");
                    break;
                case 0:
                    // Starts true, so group rows and devices missing from the local cache never
                    // show the offline outline.
                    boolean isOnline = true;
                    Map<String, Object> executorProperty = bean.getExtraProperty();
                    // A task carrying an "rgba" property shows a colour swatch instead of a text
                    // value.
                    if (null != executorProperty && executorProperty.size() > 0 && executorProperty.containsKey("rgba")) {
                        statusView.setText("" + mContext.getResources().getString(R.string.scene_color) + ": ");
                        circleView.setVisibility(View.VISIBLE);
                        L.d("------color", ColorConverter.rgbaToColor(String.valueOf(executorProperty.get("rgba"))) + "");
                        // The rgba string is turned into a colour int that tints the circle, while
                        // the status text shows only the colour label and a colon.
                        circleView.setColorFilter(ColorConverter.rgbaToColor(String.valueOf(executorProperty.get("rgba"))));
                    } else {

                        Map<String, List<String>> actionDisplay = bean.getActionDisplayNew();
                        if (null != actionDisplay && actionDisplay.size() > 0) {
                            String valueStr = "";
                            // Conversion happens only when the task stored the unit its value was
                            // set in and that unit differs from the app's current unit.
                            if (null != executorProperty && null != executorProperty.get("originTempUnit")) {


                                String originTempUnit = (String) executorProperty.get("originTempUnit");
                                if (!TextUtils.equals(originTempUnit, TempUnitHelper.getTempUnit())) {
                                    // dpScale defaults to 0 when absent; a value that is not an
                                    // Integer makes this cast throw ClassCastException.
                                    Integer dpScale = (Integer) executorProperty.get("dpScale");
                                    if (dpScale == null) {
                                        dpScale = 0;
                                    }
                                    Map<String, Object> executorPropertyVal = bean.getExecutorProperty();
                                    // Each Integer value is converted and suffixed with the
                                    // current unit symbol, and each one overwrites valueStr, so
                                    // with several Integer values the last in map iteration order
                                    // wins.
                                    for (Map.Entry<String, Object> next : executorPropertyVal.entrySet()) {
                                        if (next.getValue() instanceof Integer) {
                                            int value = (int) next.getValue();
                                            valueStr = TempConverter.convert(originTempUnit, TempUnitHelper.getTempUnit()
                                                    , String.valueOf(value), dpScale);
                                            valueStr += TempUnitHelper.getTempUnitSymbol();
                                        }
                                    }

                                }
                            }


                            // Entries need at least a label and a value. Each qualifying entry
                            // overwrites the status text, so the last in iteration order is shown.
                            // For example ["Switch","On"] gives Switch:On, ["Temp","20"] with a
                            // converted valueStr gives Temp: followed by valueStr, and ["Mode",""]
                            // gives just Mode.
                            for (Map.Entry<String, List<String>> entry : actionDisplay.entrySet()) {

                                List<String> mapValue = entry.getValue();
                                if (null != mapValue && mapValue.size() > 1) {

                                    if (!TextUtils.isEmpty(mapValue.get(1))) {
                                        if (!TextUtils.isEmpty(valueStr)) {
                                            statusView.setText(mapValue.get(0) + ":" + valueStr);
                                        } else {
                                            statusView.setText(mapValue.get(0) + ":" + mapValue.get(1));
                                        }
                                    } else {
                                        statusView.setText(mapValue.get(0));
                                    }
                                }
                            }
                            statusView.setVisibility(View.VISIBLE);
                        } else {
                            // Without any display map this device row has no status line.
                            statusView.setVisibility(View.GONE);
                        }
                    }
                    if (isGroup) {
                        // The group id is the entity id parsed as a long, so a non-numeric id
                        // throws NumberFormatException.
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().
                                getGroupBean(Long.parseLong(bean.getEntityId()));
                        if (null != groupBean) {
                            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                iconView.setMainImage(groupBean.getIconUrl());
                            } else {
                                iconView.setMainImage(R.drawable.scene_mist_icon_qt);
                            }
                            if (!TextUtils.isEmpty(groupBean.getName())) {
                                titleView.setText(mContext.getResources().getString(R.string.group_item_flag) + ":" + groupBean.getName());
                            }

                            // The first member device fills in what the group lacks: its icon
                            // replaces the placeholder when the group has no icon URL, and its
                            // name becomes the title when the group has no name.
                            List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                            if (null != deviceBeanList && deviceBeanList.size() > 0) {
                                DeviceBean dev = deviceBeanList.get(0);
                                if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    iconView.setMainImage(dev.getIconUrl());
                                }
                                if (TextUtils.isEmpty(groupBean.getName())) {
                                    titleView.setText(dev.getName());
                                }
                            }
                            List<GroupBean> groupBeans = new ArrayList<>();
                            groupBeans.add(groupBean);
                            // A home id of 0 skips the room lookup; otherwise only the first
                            // returned room is used and its name goes in brackets after the title,
                            // so Lights becomes Lights[Kitchen].
                            if (MetaDataReader.getHomeId() != 0) {
                                List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).queryRoomInfoByGroup(groupBeans);
                                if (roomBeans.size() > 0) {
                                    RoomBean room = roomBeans.get(0);
                                    String name = titleView.getText().toString() + "[" + room.getName() + "]";
                                    titleView.setText(name);
                                }
                            }
                        } else {
                            // The group is no longer in the cache, so the name and icon stored on
                            // the task are shown instead.
                            titleView.setText(bean.getEntityName());
                            iconView.setMainImage(bean.getDeleteDevIcon());
                        }
                        // Group rows never show the offline outline, whatever their members'
                        // state.
                        outlineView.setVisibility(View.GONE);
                    } else {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                        if (null != deviceBean) {
                            // BLE mesh devices take their online state from BleMeshHelper rather
                            // than the bean's own online flag.
                            if (deviceBean.isBleMesh()) {
                                isOnline = BleMeshHelper.isOnline(deviceBean);
                            } else {
                                isOnline = deviceBean.getIsOnline();
                            }

                            titleView.setText(deviceBean.getName());
                            iconView.setMainImage(deviceBean.getIconUrl());
                            String meshOffLineTip;
                            // Plain BLE mesh (not SIG mesh) gets the gateway-not-connected text
                            // and other devices the generic offline text; the text is set even
                            // when online because visibility is decided at the end.
                            if (deviceBean.isBleMesh() && !deviceBean.isSigMesh()) {
                                meshOffLineTip = mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw);
                            } else {
                                meshOffLineTip = mContext.getString(R.string.ty_smart_scene_device_offline);
                            }
                            outlineView.setText(meshOffLineTip);
                            List<DeviceBean> deviceBeans = new ArrayList<>();
                            deviceBeans.add(deviceBean);
                            if (MetaDataReader.getHomeId() != 0) {
                                List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).queryRoomInfoByDevice(deviceBeans);
                                if (roomBeans.size() > 0) {
                                    RoomBean room = roomBeans.get(0);
                                    String name = titleView.getText().toString() + "[" + room.getName() + "]";
                                    titleView.setText(name);
                                }
                            }
                        } else {
                            // The device is missing from the cache: the title comes from the
                            // stored entity name, and with no stored icon a placeholder resource
                            // is shown and the row is dimmed to 40% opacity.
                            titleView.setText(bean.getEntityName());
                            if (!TextUtils.isEmpty(bean.getDeleteDevIcon())) {
                                iconView.setMainImage(bean.getDeleteDevIcon());
                            } else {
                                iconView.setMainImage("res:///" + R.drawable.scene_control_device);
                                rootView.setAlpha(0.4f);
                            }

                        }
                        // isOnline is still true when the device was not found, so the outline
                        // stays hidden for missing devices.
                        outlineView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    }
                    break;
                case 1:
                    // The scene name comes from SmartSceneManager by entity id, falling back to
                    // the name saved in the task.
                    SmartSceneBean smartSceneBean = SmartSceneManager.getInstance().getSmartSceneBean(bean.getEntityId());
                    if (null != smartSceneBean) {
                        titleView.setText(smartSceneBean.getName());
                    } else {
                        titleView.setText(bean.getEntityName());
                    }
                    // Only these three rule executors set status and icon; any other executor
                    // starting with "rule" leaves the status text and icon unchanged.
                    if (TextUtils.equals(bean.getActionExecutor(), "ruleTrigger")) {
                        statusView.setText(mContext.getString(R.string.ty_scene) + ":" + mContext.getString(R.string.ty_exe));
                        iconView.setMainImage("res:///" + R.drawable.scene_manual);
                    } else if (TextUtils.equals(bean.getActionExecutor(), "ruleEnable")) {
                        statusView.setText(mContext.getString(R.string.ty_automatic) + ":" +
                                mContext.getString(R.string.ty_touch));
                        iconView.setMainImage("res:///" + R.drawable.scene_smart);
                    } else if (TextUtils.equals(bean.getActionExecutor(), "ruleDisable")) {
                        statusView.setText(mContext.getString(R.string.ty_automatic) + ":" +
                                mContext.getString(R.string.ty_disable));
                        iconView.setMainImage("res:///" + R.drawable.scene_smart);
                    }
                    outlineView.setVisibility(View.GONE);
                    break;
                case 2:
                case 4:
                    // Action icons are drawn centred rather than cropped.
                    iconView.setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                    if (TextUtils.equals(bean.getActionExecutor(), "appPushTrigger")) {
                        titleView.setText(mContext.getString(R.string.scene_push_message_phone));
                        statusView.setText(mContext.getString(R.string.scene_push_message_open));
                        iconView.setMainImage("res:///" + R.drawable.scene_action_message);
                    } else if (TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend") || TextUtils.equals(bean.getActionExecutor(), "smsSend")) {
                        // package_has_expired is checked before voice_package_has_expired; when
                        // neither has a first item, the normal open text is shown.
                        if (null != bean.getActionDisplayNew() && !bean.getActionDisplayNew().isEmpty()) {
                            List<String> voicePakageExpired = bean.getActionDisplayNew().get("voice_package_has_expired");
                            List<String> pakageExpired = bean.getActionDisplayNew().get("package_has_expired");
                            if (null != pakageExpired && pakageExpired.size() > 0) {
                                statusView.setText(pakageExpired.get(0));
                            } else if (null != voicePakageExpired && voicePakageExpired.size() > 0) {
                                statusView.setText(voicePakageExpired.get(0));
                            } else {
                                statusView.setText(mContext.getString(R.string.scene_push_message_open));
                            }
                        } else {
                            statusView.setText(mContext.getString(R.string.scene_push_message_open));
                        }

                        if (TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend")) {
                            titleView.setText(mContext.getString(R.string.scene_phone_notice));
                            iconView.setMainImage("res:///" + R.drawable.scene_action_phone);
                        } else {
                            titleView.setText(mContext.getString(R.string.scene_note_notice));
                            iconView.setMainImage("res:///" + R.drawable.scene_action_sms);
                        }
                    }
                    // The colour follows the text: anything other than the open string, such as an
                    // expiry message, turns red. appPushTrigger always shows the open string, so
                    // it keeps the secondary colour.
                    if (!TextUtils.equals(mContext.getString(R.string.scene_push_message_open), statusView.getText().toString())) {
                        statusView.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        statusView.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
                    }
                    outlineView.setVisibility(View.GONE);
                    break;
                case 3:
                    iconView.setMainImage(R.drawable.scene_delay);
                    iconView.setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                    Map<String, Object> executorPropertyVal = bean.getExecutorProperty();
                    if (null != executorPropertyVal) {
                        // Both values are read as Strings; a value of another type makes the cast
                        // throw ClassCastException.
                        String minutes = (String) executorPropertyVal.get("minutes");
                        String seconds = (String) executorPropertyVal.get("seconds");
                        StringBuilder status = new StringBuilder();
                        // parseMinutes fills hm, read here as hours in hm[0] and minutes in hm[1],
                        // and zero parts are skipped. For example hm {1, 30} with seconds "15"
                        // gives 1 plus the hour unit, 30 plus the minute unit and 15 plus the
                        // second unit.
                        int[] hm = new int[2];
                        DelayTimeParser.parseMinutes(minutes, hm);
                        if (hm[0] != 0) {
                            status.append(hm[0]).append(mContext.getString(R.string.scene_time_unit_hour));
                        }
                        if (hm[1] != 0) {
                            status.append(hm[1]).append(mContext.getString(R.string.scene_time_unit_minute));
                        }
                        // Seconds are appended as the raw string unless empty or exactly "0", so
                        // an all-zero delay leaves the status text empty.
                        if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                            status.append(seconds).append(mContext.getString(R.string.scene_time_unit_second));
                        }
                        // When the executor property map is null the status text is not set in
                        // this branch.
                        statusView.setText(status);
                    }
                    titleView.setText(mContext.getString(R.string.scene_delay));
                    outlineView.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        bindTask(holder, position);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }


    /**
     * Receives the tapped task and the adapter position captured when its row was last bound.
     */
    public interface OnSceneTaskItemClickListener {
        void onTaskClick(SceneTask bean, int position);
    }
}
