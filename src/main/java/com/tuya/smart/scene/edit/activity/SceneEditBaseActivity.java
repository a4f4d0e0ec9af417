package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.FunctionListActivity;
import com.tuya.smart.scene.action.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.condition.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.main.adapter.SmartCreateAdapter;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneActivityLauncher;
import unnamed.SceneDataManager;

/**
 * Shared screen of the four scene editors: the current edit scene of SceneDataManager and the add
 * entries. The scene is taken once in onCreate and made the current edit scene again in onResume,
 * so a picker or another editor opened on top cannot leave this screen editing a scene it does
 * not show.
 */
public abstract class SceneEditBaseActivity extends Activity {

    private SmartSceneBean scene;
    private SceneConditionAdapter conditionAdapter;
    private SceneDeviceTaskAdapter taskAdapter;

    /**
     * True for the manual-scene editors: no conditions, and the pager in manual mode.
     */
    protected abstract boolean isManual();

    /**
     * True for the add screens: they start a new empty scene, and the pickers get this as their
     * isCreate flag.
     */
    protected abstract boolean isCreate();

    /**
     * Makes a new empty scene the current edit scene.
     */
    private void startNewScene() {
        SmartSceneBean newScene = new SmartSceneBean();
        newScene.setId("new_" + System.currentTimeMillis());
        newScene.setName("");
        newScene.setConditions(new ArrayList<SceneCondition>());
        newScene.setActions(new ArrayList<SceneTask>());
        SceneDataManager.getInstance().setCurEditScene(newScene);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_edit);
        // A recreated add screen keeps the scene it was already editing.
        if (isCreate() && null == savedInstanceState) {
            startNewScene();
        }
        scene = SceneDataManager.getInstance().getCurrentScene();
        if (null == scene) {
            finish();
            return;
        }
        TextView nameView = findViewById(R.id.tv_scene_name);
        nameView.setText(TextUtils.isEmpty(scene.getName()) ? getString(R.string.scene_edit_unnamed) : scene.getName());

        RecyclerView conditionList = findViewById(R.id.rv_conditions);
        if (isManual()) {
            conditionList.setVisibility(View.GONE);
            findViewById(R.id.tv_conditions_title).setVisibility(View.GONE);
        } else {
            conditionAdapter = new SceneConditionAdapter(this);
            conditionAdapter.setOnItemClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
                @Override
                public void onItemClick(SceneCondition condition, int position) {
                    openConditionPicker(condition);
                }
            });
            conditionList.setLayoutManager(new LinearLayoutManager(this));
            conditionList.setAdapter(conditionAdapter);
        }

        taskAdapter = new SceneDeviceTaskAdapter(this);
        taskAdapter.setItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onTaskClick(SceneTask bean, int position) {
                openActionEditor(bean, position);
            }
        });
        RecyclerView taskList = findViewById(R.id.rv_actions);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setAdapter(taskAdapter);

        final SmartCreateAdapter createAdapter = new SmartCreateAdapter(this);
        createAdapter.setClickListener(new AddEntryListener());
        final ViewPager pager = findViewById(R.id.vp_create);
        pager.setAdapter(createAdapter);
        if (isManual()) {
            // Page 1 holds the action entries. The pager builds its pages in its first layout, and
            // setManualMode only restyles a page that exists, so it waits for that layout.
            pager.setCurrentItem(1, false);
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    createAdapter.setManualMode(true);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == scene) {
            return;
        }
        SceneDataManager.getInstance().setCurEditScene(scene);
        if (null != conditionAdapter) {
            conditionAdapter.setConditions(scene.getConditions());
            conditionAdapter.notifyDataSetChanged();
        }
        List<SceneTask> actions = scene.getActions();
        taskAdapter.setTasks(null == actions ? new ArrayList<SceneTask>() : actions);
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Device and group dp actions open the function list in task mode for that one action; the
     * other kinds open their picker. IR and delay actions have no picker here.
     */
    private void openActionEditor(SceneTask task, int position) {
        String executor = task.getActionExecutor();
        SceneActivityLauncher launcher = SceneActivityLauncher.getInstance();
        if (TextUtils.equals(executor, "dpIssue") || TextUtils.equals(executor, "toggle")
                || TextUtils.equals(executor, "deviceGroupDpIssue")) {
            Intent intent = new Intent(this, FunctionListActivity.class);
            intent.putExtra("extra_task_data", JSON.toJSONString(task));
            intent.putExtra("extra_scene_id", scene.getId());
            intent.putExtra("extra_task_temp_id", position);
            if (TextUtils.equals(executor, "deviceGroupDpIssue")) {
                intent.putExtra("extra_is_group", true);
                intent.putExtra("extra_group_id", Long.parseLong(task.getEntityId()));
            } else {
                intent.putExtra("devId", task.getEntityId());
            }
            ActivityUtils.startActivity(this, intent, 0, false);
        } else if (TextUtils.equals(executor, "ruleTrigger")) {
            launcher.startActionChooserWithTasks(this, "ruleTrigger", scene.getId(), isCreate(), scene.getActions());
        } else if (TextUtils.equals(executor, "ruleEnable") || TextUtils.equals(executor, "ruleDisable")) {
            launcher.startActionChooserWithTasks(this, "ruleEnable", scene.getId(), isCreate(), scene.getActions());
        } else if (TextUtils.equals(executor, "appPushTrigger") || TextUtils.equals(executor, "mobileVoiceSend")
                || TextUtils.equals(executor, "smsSend")) {
            launcher.startActionChooser(this, "appPushTrigger", scene.getId(), isCreate());
        }
    }

    /**
     * Device conditions (1, 7, 13) open the device list, other kinds their picker; click-to-run
     * (99) has none.
     */
    private void openConditionPicker(SceneCondition condition) {
        int pickerType;
        switch (condition.getEntityType()) {
            case 1:
            case 7:
            case 13:
                pickerType = 1;
                break;
            case 6:
            case 9:
            case 10:
            case 11:
                pickerType = condition.getEntityType();
                break;
            case 99:
                return;
            default:
                pickerType = 3;
                break;
        }
        SceneActivityLauncher.getInstance().startConditionChooser(this, pickerType, scene.getId());
    }

    /**
     * Opens the pickers of the add entries with the scene's id.
     */
    private class AddEntryListener implements SmartCreateAdapter.OnConditionAndActionClickListener {

        private void condition(int type) {
            SceneActivityLauncher.getInstance().startConditionChooser(SceneEditBaseActivity.this, type, scene.getId());
        }

        private void action(String executor) {
            SceneActivityLauncher.getInstance().startActionChooser(SceneEditBaseActivity.this, executor, scene.getId(), isCreate());
        }

        @Override
        public void onClickExecute() {
            ActivityUtils.startActivity(SceneEditBaseActivity.this, ManualAddActivity.createIntent(SceneEditBaseActivity.this), 0, false);
        }

        @Override
        public void onWeatherChange() {
            condition(3);
        }

        @Override
        public void onPositionChange() {
            condition(10);
        }

        @Override
        public void onTimerClick() {
            condition(6);
        }

        @Override
        public void onDeviceStatusChange() {
            condition(1);
        }

        @Override
        public void onExecuteDevice() {
            action("dpIssue");
        }

        @Override
        public void onExecuteSmart() {
            SceneActivityLauncher.getInstance().startActionChooserWithTasks(SceneEditBaseActivity.this, "ruleTrigger",
                    scene.getId(), isCreate(), scene.getActions());
        }

        /**
         * Manual scenes show this entry disabled (SmartCreateAdapter.setManualMode), so the click
         * does nothing there.
         */
        @Override
        public void onSendMessage() {
            if (!isManual()) {
                action("appPushTrigger");
            }
        }

        @Override
        public void onDelay() {
            action("delay");
        }

        @Override
        public void onFaceDetect() {
            condition(9);
        }

        @Override
        public void onFamilyGoHome() {
            condition(11);
        }
    }
}
