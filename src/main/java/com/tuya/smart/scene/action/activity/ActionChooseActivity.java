/*
 * Lets the user pick which other scenes an action runs, enables or disables. The two preset lists
 * from the intent fill chosen (entity id to executor). The scene list from SceneDataManager fills
 * scenes, leaving out the edited scene. Row taps edit chosen, and save walks scenes to build the
 * two action lists handed to SceneActionManager. Save stays disabled until the list has loaded.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneActionManager;
import unnamed.SceneDataManager;

/**
 * Chooses the manual scenes an action runs ("ruleTrigger", preset from manualTask) and the
 * automations it enables or disables ("ruleEnable"/"ruleDisable", preset from smartTask), listed
 * together; the scene being edited is not offered. Confirm replaces the scene's ruleTrigger
 * actions and its ruleEnable/ruleDisable actions with one action per checked row.
 */
public class ActionChooseActivity extends Activity {

    /**
     * Id of the scene being edited: its own row is filtered out, and both replacements target it.
     */
    private String sceneId;
    /**
     * Checked scene id → the executor its action gets.
     */
    private final Map<String, String> chosen = new HashMap<>();
    /**
     * Scenes shown, in loaded order. Both the adapter rows and save read this list.
     */
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private SceneAdapter adapter;
    private View saveView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_action_choose);
        sceneId = getIntent().getStringExtra("extra_scene_id");
        // Both presets share one map, so an id found in both lists keeps the executor from
        // smartTask, which is read second.
        for (String key : new String[]{"manualTask", "smartTask"}) {
            // A key that is absent from the intent gives null and is skipped.
            List<SceneTask> preset = (List<SceneTask>) getIntent().getSerializableExtra(key);
            if (null != preset) {
                for (SceneTask task : preset) {
                    chosen.put(task.getEntityId(), task.getActionExecutor());
                }
            }
        }

        adapter = new SceneAdapter();
        RecyclerView list = findViewById(R.id.rv_scenes);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        saveView = findViewById(R.id.btn_save);
        // Saving before the list is known would drop every preset action.
        saveView.setEnabled(false);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // On success, automations are appended after the manual scenes, so manual scenes are
        // listed first. On failure only a toast shows, and save stays disabled.
        SceneDataManager.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                manuals.addAll(smarts);
                showScenes(manuals);
            }

            @Override
            public void onDataLoadFailed(String errorCode, String error) {
                ToastUtil.shortToast(ActionChooseActivity.this, error);
            }
        });
    }

    /**
     * Replaces the list instead of adding to it. TextUtils.equals compares nulls without throwing.
     * Null data leaves the list empty but still enables save.
     */
    private void showScenes(List<SmartSceneBean> data) {
        scenes.clear();
        if (null != data) {
            for (SmartSceneBean bean : data) {
                if (!TextUtils.equals(bean.getId(), sceneId)) {
                    scenes.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // From here on, save can tell which presets still match a listed scene.
        saveView.setEnabled(true);
    }

    /**
     * Only listed scenes with an entry in chosen become actions, in list order, so a preset whose
     * scene is not listed is dropped. For example, manual A set to ruleTrigger and automation B
     * set to ruleDisable give triggers [A] and rules [B with ruleDisable].
     */
    private void save() {
        List<SceneTask> triggers = new ArrayList<>();
        List<SceneTask> rules = new ArrayList<>();
        for (SmartSceneBean bean : scenes) {
            if (chosen.containsKey(bean.getId())) {
                SceneTask task = new SceneTask();
                task.setActionExecutor(chosen.get(bean.getId()));
                task.setEntityId(bean.getId());
                task.setEntityName(bean.getName());
                (bean.isManual() ? triggers : rules).add(task);
            }
        }
        // Type 2 is the ruleTrigger family, 3 the ruleEnable/ruleDisable family.
        SceneActionManager.getInstance().replaceActionsByType(sceneId, triggers, 2);
        // Both calls are made even with an empty list, so unchecking every row of a family is
        // saved as well.
        SceneActionManager.getInstance().replaceActionsByType(sceneId, rules, 3);
        finish();
    }

    /**
     * One checkable row a scene; a tap toggles a manual scene and steps an automation through
     * unticked, enable and disable.
     */
    private class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {

        @Override
        public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // This built-in row layout puts a CheckedTextView at text1, which the holder uses for
            // both the label and the tick.
            return new SceneViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        }

        @Override
        public void onBindViewHolder(SceneViewHolder holder, int position) {
            final SmartSceneBean bean = scenes.get(position);
            String executor = chosen.get(bean.getId());
            // The label gets ":" plus ty_touch for ruleEnable or ":" plus ty_disable for
            // ruleDisable, and no suffix for ruleTrigger. The row is ticked whenever an executor
            // is set.
            holder.nameView.setText(bean.getName() + (TextUtils.equals(executor, "ruleEnable")
                    ? ":" + getString(R.string.ty_touch)
                    : TextUtils.equals(executor, "ruleDisable") ? ":" + getString(R.string.ty_disable) : ""));
            holder.nameView.setChecked(null != executor);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing first and putting back in only two cases gives this cycle: none
                    // becomes ruleTrigger (manual) or ruleEnable (automation); ruleEnable becomes
                    // ruleDisable; ruleTrigger and ruleDisable become unticked.
                    String executor = chosen.remove(bean.getId());
                    if (null == executor) {
                        chosen.put(bean.getId(), bean.isManual() ? "ruleTrigger" : "ruleEnable");
                    } else if (TextUtils.equals(executor, "ruleEnable")) {
                        chosen.put(bean.getId(), "ruleDisable");
                    }
                    // Rebinds every row, so the label and tick of the tapped row reflect its new
                    // state.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return scenes.size();
        }

        class SceneViewHolder extends RecyclerView.ViewHolder {
            CheckedTextView nameView;

            SceneViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
