/*
 * Runs a manual scene and shows the progress of its actions. run splits the actions into groups,
 * cutting at each "delay" action. The first group is sent at once. Each later group is posted on
 * its own main-thread handler after the sum of the delays before it. send publishes dps to a
 * device or group, sends another scene's device and group actions, or switches an automation. It
 * records the device dps it sends in sentDps. After each group is sent, checkResults runs on the
 * shared handler twice: once right away and once after TIMEOUT_MS. It compares each device's
 * reported dps with what was sent.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DelayTimeParser;
import unnamed.DpsPublisher;
import unnamed.SceneDataManager;
import unnamed.SceneTaskAdapter;

/**
 * Runs a manual scene (extra "sceneId") and shows the progress of each action. Leaving the page
 * cancels only the result checks: delayed actions are still sent when their delay has passed.
 */
public class SceneExecuteActivity extends Activity {

    /**
     * The key that createIntent writes and onCreate reads.
     */
    public static final String EXTRA_SCENE_ID = "sceneId";
    /**
     * How long a sent device action may take before it is shown as not responding.
     */
    private static final long TIMEOUT_MS = 10000;

    /**
     * Runs only the result checks. onDestroy clears all of its callbacks, so anything that must
     * run after the page is gone is posted on a separate Handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The dps sent for each device action, to compare with what the device reports.
     */
    private final Map<SceneTaskWrapper, Map<String, Object>> sentDps = new IdentityHashMap<>();
    /**
     * Assigned before run is called. It stays null when onCreate finishes early because the scene
     * is missing.
     */
    private SceneTaskAdapter adapter;

    public static Intent createIntent(Context context, String sceneId) {
        Intent intent = new Intent(context, SceneExecuteActivity.class);
        intent.putExtra(EXTRA_SCENE_ID, sceneId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_execute);
        SmartSceneBean scene = SceneDataManager.getInstance().getSceneById(getIntent().getStringExtra(EXTRA_SCENE_ID));
        if (scene == null) {
            ToastUtil.shortToast(this, R.string.scene_not_exist);
            finish();
            // Without this return, the rest of onCreate would dereference a null scene.
            return;
        }
        setTitle(scene.getName());
        ((TextView) findViewById(R.id.tv_scene_execute_name)).setText(scene.getName());
        findViewById(R.id.btn_scene_execute_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new SceneTaskAdapter(this);
        // Maps scene id to scene across both cached lists and hands the map to the adapter.
        // Automations are added second, so on a duplicate id the automation wins.
        Map<String, SmartSceneBean> sceneMap = new HashMap<>();
        for (SmartSceneBean bean : SceneDataManager.getInstance().getManualScenes()) {
            sceneMap.put(bean.getId(), bean);
        }
        for (SmartSceneBean bean : SceneDataManager.getInstance().getSmartScenes()) {
            sceneMap.put(bean.getId(), bean);
        }
        adapter.setSceneMap(sceneMap);
        RecyclerView recyclerView = findViewById(R.id.rv_scene_execute_tasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Called last, because run fills the adapter created above.
        run(scene.getActions());
    }

    /**
     * One row per action except the delays. The actions before the first delay are sent now, each
     * later group when the sum of the delays before it has passed.
     */
    private void run(List<SceneTask> actions) {
        List<SceneTaskWrapper> rows = new ArrayList<>();
        // batches and batchDelays are parallel lists: index i holds one group and its start
        // offset. Example: A, delay 5 s, B, delay 3 s, C gives [A]@0, [B]@5000 and [C]@8000.
        List<List<SceneTaskWrapper>> batches = new ArrayList<>();
        List<Long> batchDelays = new ArrayList<>();
        List<SceneTaskWrapper> batch = new ArrayList<>();
        long delayMs = 0;
        if (actions != null) {
            for (SceneTask task : actions) {
                // A delay action closes the current group and gets no row of its own.
                if (TextUtils.equals("delay", task.getActionExecutor())) {
                    batches.add(batch);
                    batchDelays.add(delayMs);
                    batch = new ArrayList<>();
                    // The delay is added after the closed group is recorded, so that group keeps
                    // the earlier offset.
                    delayMs += delayMillis(task);
                    continue;
                }
                SceneTaskWrapper wrapper = new SceneTaskWrapper(task);
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (device != null) {
                    wrapper.setDevIconUrl(device.getIconUrl());
                }
                // Rows after any non-zero delay start out shown as delayed and not yet finished.
                if (delayMs > 0) {
                    wrapper.setDelay(true);
                    wrapper.setDelayFinish(false);
                }
                rows.add(wrapper);
                batch.add(wrapper);
            }
        }
        // The group still open after the loop is added last. It is empty when the scene ends with
        // a delay.
        batches.add(batch);
        batchDelays.add(delayMs);
        adapter.setTasks(rows);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < batches.size(); i++) {
            scheduleBatch(batches.get(i), batchDelays.get(i));
        }
    }

    /**
     * The length of a "delay" action in milliseconds; 0 for any other action.
     */
    private static long delayMillis(SceneTask task) {
        Map<String, Object> property = task.getExecutorProperty();
        // Non-delay actions, and delays without properties, contribute nothing to the offset.
        if (!TextUtils.equals("delay", task.getActionExecutor()) || property == null) {
            return 0;
        }
        int[] hm = new int[2];
        int[] ms = new int[2];
        // parseMinutes splits a count by 60: hours and minutes, or minutes and seconds
        DelayTimeParser.parseMinutes(String.valueOf(property.get("minutes")), hm);
        DelayTimeParser.parseMinutes(String.valueOf(property.get("seconds")), ms);
        // Suppose "minutes" splits into 1 and 30 and "seconds" into 1 and 15. Then ((1*60+30)*60 +
        // 1*60+15) * 1000 = 5475000 ms. The 60L turns the minute part into a long before the
        // seconds are added.
        return ((hm[0] * 60 + hm[1]) * 60L + ms[0] * 60 + ms[1]) * 1000L;
    }

    private void scheduleBatch(final List<SceneTaskWrapper> batch, long delayMs) {
        // Empty groups come from a leading delay, two delays in a row, or a trailing delay.
        if (batch.isEmpty()) {
            return;
        }
        // A zero offset means the group is sent synchronously, still inside onCreate.
        if (delayMs <= 0) {
            sendBatch(batch);
            return;
        }
        // Not on handler, which leaving the page clears.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBatch(batch);
            }
        }, delayMs);
    }

    private void sendBatch(final List<SceneTaskWrapper> batch) {
        for (SceneTaskWrapper wrapper : batch) {
            send(wrapper);
            // A delayed row is flagged as finished once it has actually been sent.
            if (wrapper.isDelay()) {
                wrapper.setDelayFinish(true);
            }
        }
        // Sending happens above this check, so a delayed group still goes out after the page is
        // destroyed. Only the adapter refresh and the result checks are skipped.
        if (isDestroyed()) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The immediate check catches devices that already report the values. The timeout pass
        // marks the rest as not responding.
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkResults(batch, false);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkResults(batch, true);
            }
        }, TIMEOUT_MS);
    }

    /**
     * Sends a device or group dp action, the device and group actions of the scene of a
     * "ruleTrigger" action (only those: scenes that run each other would loop; those after a delay
     * when it has passed), or switches the automation of a "ruleEnable" or "ruleDisable" action;
     * other actions are only shown.
     */
    private void send(SceneTaskWrapper wrapper) {
        String executor = wrapper.getActionExecutor();
        Map<String, Object> property = wrapper.getExecutorProperty();
        // The triggered scene's actions are sent through fresh wrappers. They have no rows and are
        // never passed to checkResults.
        if (TextUtils.equals("ruleTrigger", executor)) {
            SmartSceneBean scene = SceneDataManager.getInstance().getSceneById(wrapper.getEntityId());
            if (scene != null && scene.getActions() != null) {
                long delayMs = 0;
                for (SceneTask task : scene.getActions()) {
                    // Each target's offset includes every delay in that scene up to and including
                    // this action.
                    delayMs += delayMillis(task);
                    final SceneTaskWrapper target = new SceneTaskWrapper(task);
                    // Rule-type actions are skipped here, so a triggered scene never triggers
                    // another scene or switches an automation.
                    if (String.valueOf(task.getActionExecutor()).startsWith("rule")) {
                        continue;
                    } else if (delayMs <= 0) {
                        send(target);
                        continue;
                    }
                    // Not on handler, which leaving the page clears.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            send(target);
                        }
                    }, delayMs);
                }
            }
        } else if (TextUtils.equals("ruleEnable", executor) || TextUtils.equals("ruleDisable", executor)) {
            // Passes true for "ruleEnable" and false for "ruleDisable".
            TuyaHomeSdk.getSceneManagerInstance().enableScene(wrapper.getEntityId(), TextUtils.equals("ruleEnable", executor));
        }
        // For the executors handled above, nothing more follows. A null property also ends the
        // call here.
        if (property == null) {
            return;
        }
        if (TextUtils.equals("dpIssue", executor) || TextUtils.equals("toggle", executor)) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
            if (device == null) {
                return;
            }
            // The dps are copied so that toggle resolution and hex conversion do not modify the
            // action's own property map.
            Map<String, Object> dps = new HashMap<>(property);
            resolveToggles(dps, device);
            DpsPublisher.convertRawDpsToHex(device.getDevId(), dps);
            // Stored before publishing, keyed by wrapper identity. Only direct device actions get
            // an entry, so only those rows are ever marked done or timed out.
            sentDps.put(wrapper, dps);
            String json = JSON.toJSONString(dps);
            // The device type picks the channel: sig mesh is tested first, then BLE mesh, and
            // otherwise the dps are published by device id.
            if (device.isSigMesh()) {
                DpsPublisher.publishSigMeshDps(device, json);
            } else if (device.isBleMesh()) {
                DpsPublisher.publishBlueMeshDps(device, json);
            } else {
                DpsPublisher.publishDeviceDps(device.getDevId(), json);
            }
        } else if (TextUtils.equals("deviceGroupDpIssue", executor)) {
            GroupBean group;
            try {
                // A group action's entity id must parse as a long. If it does not, nothing is
                // sent.
                group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(wrapper.getEntityId()));
            } catch (NumberFormatException e) {
                return;
            }
            if (group == null) {
                return;
            }
            Map<String, Object> dps = new HashMap<>(property);
            List<DeviceBean> members = group.getDeviceBeans();
            // The first member stands in for the whole group when resolving toggles and converting
            // to hex. A group with no members gets the raw values.
            DeviceBean first = members != null && !members.isEmpty() ? members.get(0) : null;
            if (first != null) {
                resolveToggles(dps, first);
                DpsPublisher.convertRawDpsToHex(first.getDevId(), dps);
            }
            String json = JSON.toJSONString(dps);
            // A group without a mesh id is published directly. Otherwise it is multicast over sig
            // mesh if the first member is sig mesh, and over mesh in every other case, including a
            // group with no members.
            if (TextUtils.isEmpty(group.getMeshId())) {
                DpsPublisher.publishGroupDps(group, json);
            } else if (first != null && first.isSigMesh()) {
                DpsPublisher.multicastSigMeshGroupDps(group, json);
            } else {
                DpsPublisher.multicastMeshGroupDps(group, json);
            }
        }
    }

    /**
     * A "toggle" value becomes the opposite of the device's current boolean value.
     */
    private static void resolveToggles(Map<String, Object> dps, DeviceBean device) {
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            if ("toggle".equals(entry.getValue())) {
                Object current = device.getDps() != null ? device.getDps().get(entry.getKey()) : null;
                // A current value of true becomes false. A value of false, a missing value, or a
                // non-boolean value becomes true.
                entry.setValue(!Boolean.TRUE.equals(current));
            }
        }
    }

    /**
     * Marks the sent device actions whose device now reports the sent values as done; with
     * markTimeOut the others are marked as not responding.
     */
    private void checkResults(List<SceneTaskWrapper> batch, boolean markTimeOut) {
        for (SceneTaskWrapper wrapper : batch) {
            Map<String, Object> dps = sentDps.get(wrapper);
            // Skips rows with no recorded dps (group, scene and automation actions) and rows
            // already done, so the timeout pass cannot override a success.
            if (dps == null || wrapper.isExecuteSuccess()) {
                continue;
            }
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
            if (device != null && reports(device, dps)) {
                wrapper.setExecuteSuccess(true);
            } else if (markTimeOut) {
                wrapper.setTimeOut(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static boolean reports(DeviceBean device, Map<String, Object> dps) {
        Map<String, Object> current = device.getDps();
        if (current == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            Object value = current.get(entry.getKey());
            // Values are compared as strings, so Boolean true matches "true". A key the device
            // does not report counts as a mismatch.
            if (value == null || !String.valueOf(value).equals(String.valueOf(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending result checks. Delayed sends posted on their own handlers still fire.
        handler.removeCallbacksAndMessages(null);
    }
}
