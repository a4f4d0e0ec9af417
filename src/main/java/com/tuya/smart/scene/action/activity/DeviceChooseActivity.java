/*
 * Builds rows for the current home's devices and groups and, in action-picker mode, passes a
 * tapped row to FunctionListActivity. The home comes from the SDK's cache when present, otherwise
 * from getHomeDetail. Either way showHome turns it into SceneDeviceBean rows, and DiffUtil applies
 * the change to the adapter. onActivityResult closes this page when the function list answers
 * RESULT_OK, so the caller is reached directly.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MetaDataReader;
import unnamed.SceneDeviceDiffCallback;

/**
 * Lists the current home's devices and groups (name, room, offline rows dimmed). As the action
 * picker (extra_actionExecutor "dpIssue") a tap opens the function list of that device or group
 * for the scene of extra_scene_id, and a saved choice closes this page too. As a condition picker
 * (int extra "type") it only lists them: the module has no condition editor.
 */
public class DeviceChooseActivity extends Activity {

    /**
     * Request code checked in onActivityResult, so results for other requests are ignored.
     */
    private static final int REQUEST_FUNCTIONS = 1;

    /**
     * Set once in onCreate. It decides whether the type label shows and whether a row tap does
     * anything.
     */
    private boolean isActionPicker;
    /**
     * Kept so showHome can look up each device's or group's room through the same home instance.
     */
    private ITuyaHome homeHandle;
    private final List<SceneDeviceBean> devices = new ArrayList<>();
    private DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_device_choose);
        // TextUtils.equals accepts null, so a missing extra simply means condition mode.
        isActionPicker = TextUtils.equals("dpIssue", getIntent().getStringExtra("extra_actionExecutor"));
        TextView typeView = findViewById(R.id.tv_type);
        if (isActionPicker) {
            typeView.setVisibility(View.GONE);
        } else {
            // In condition mode the int extra "type", 0 when absent, is formatted into the label.
            typeView.setText(getString(R.string.scene_condition_type, getIntent().getIntExtra("type", 0)));
        }
        adapter = new DeviceAdapter();
        RecyclerView list = findViewById(R.id.rv_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // A home not cached yet is loaded first.
        homeHandle = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId());
        HomeBean home = homeHandle.getHomeBean();
        if (null != home) {
            showHome(home);
        } else {
            homeHandle.getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    showHome(bean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // On error only a toast shows, and the list stays empty.
                    ToastUtil.shortToast(DeviceChooseActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * Builds one row per device, then one per group, and applies the change to the list through
     * DiffUtil.
     */
    private void showHome(HomeBean home) {
        List<SceneDeviceBean> rows = new ArrayList<>();
        for (DeviceBean device : home.getDeviceList()) {
            SceneDeviceBean row = new SceneDeviceBean();
            row.setId(device.getDevId());
            row.setName(device.getName());
            // getIsOnline returns a Boolean; comparing with Boolean.TRUE treats null as offline
            // instead of failing on unboxing.
            row.setOnline(Boolean.TRUE.equals(device.getIsOnline()));
            row.setRoomName(roomName(homeHandle.queryRoomInfoByDevice(Collections.singletonList(device))));
            rows.add(row);
        }
        for (GroupBean group : home.getGroupList()) {
            SceneDeviceBean row = new SceneDeviceBean();
            // The group's long id is stored as text so devices and groups share one String id.
            // openFunctionList parses it back.
            row.setId(String.valueOf(group.getId()));
            row.setName(group.getName());
            // Groups are always treated as online, so they are never dimmed.
            row.setOnline(true);
            row.setGroup(true);
            row.setRoomName(roomName(homeHandle.queryRoomInfoByGroup(Collections.singletonList(group))));
            rows.add(row);
        }
        // The old rows are copied before devices is cleared, because the diff compares old against
        // new. The diff is dispatched only after devices holds the new rows, so the adapter's
        // positions match.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new SceneDeviceDiffCallback(new ArrayList<>(devices), rows));
        devices.clear();
        devices.addAll(rows);
        diff.dispatchUpdatesTo(adapter);
    }

    private static String roomName(List<RoomBean> rooms) {
        // The first room found names the row; a device or group with no room gets "".
        return rooms.isEmpty() ? "" : rooms.get(0).getName();
    }

    private void openFunctionList(SceneDeviceBean row) {
        Intent intent = new Intent(this, FunctionListActivity.class);
        intent.putExtra("extra_scene_id", getIntent().getStringExtra("extra_scene_id"));
        if (row.isGroup()) {
            intent.putExtra("extra_is_group", true);
            // Long.parseLong reverses the String.valueOf from showHome; only group rows reach
            // here.
            intent.putExtra("extra_group_id", Long.parseLong(row.getId()));
            intent.putExtra("extra_group_name", row.getName());
        } else {
            intent.putExtra("devId", row.getId());
        }
        // Started for a result, so the answer comes back to onActivityResult.
        startActivityForResult(intent, REQUEST_FUNCTIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The function list answers RESULT_OK once it added actions to the scene.
        if (requestCode == REQUEST_FUNCTIONS && resultCode == RESULT_OK) {
            // Any other result, such as backing out, keeps this page open for another pick.
            finish();
        }
    }

    /**
     * One row a device or group: its name, and its room (groups are marked as such).
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            final SceneDeviceBean row = devices.get(position);
            holder.nameView.setText(row.isGroup() ? getString(R.string.group_item_flag) + ":" + row.getName() : row.getName());
            holder.roomView.setText(row.getRoomName());
            // Offline rows are drawn at 40% opacity but can still be tapped.
            holder.itemView.setAlpha(row.isOnline() ? 1.0f : 0.4f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In condition mode a tap does nothing.
                    if (isActionPicker) {
                        openFunctionList(row);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        class DeviceViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView roomView;

            DeviceViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(android.R.id.text1);
                roomView = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
