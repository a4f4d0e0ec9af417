/*
 * Loads the cached manual scenes and automations into sceneList, or requests them when the cache
 * is empty. The user then edits that list in place: onItemMove reorders it and onItemRemove moves
 * an entry into removed. Done saves a copy of the final order to SceneDataManager, deletes each
 * removed scene in the current home, returns RESULT_OK and closes the page. Leaving any other way
 * discards both changes.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.adapter.SceneSortAdapter;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MetaDataReader;
import unnamed.SceneDataManager;

/**
 * Sorts the current home's scenes and automations: dragging a row's handle moves it, the remove
 * button drops the scene from the list, and done keeps the list in SceneDataManager (the main list
 * then shows this order), takes the dropped scenes out of the home's scene list in the cloud and
 * closes the page.
 */
public class SceneSortActivity extends Activity {

    /**
     * The working order: manual scenes first, then automations. Drags and removals change it
     * directly.
     */
    private final List<SmartSceneBean> sceneList = new ArrayList<>();
    /**
     * Scenes taken off the list. They are deleted from the cloud only when done is pressed.
     */
    private final List<SmartSceneBean> removed = new ArrayList<>();
    private SceneSortAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, SceneSortActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort);
        setTitle(R.string.scene_main_sort_title);

        SwipeMenuRecyclerView recyclerView = findViewById(R.id.rv_scene_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SceneSortAdapter(this, recyclerView);
        adapter.setSortListener(new SceneSortAdapter.SortListener() {
            @Override
            public void onItemRemove(SmartSceneBean bean) {
                // indexOf finds the first entry equal to the bean. An unknown bean is ignored.
                int position = sceneList.indexOf(bean);
                if (position >= 0) {
                    removed.add(sceneList.remove(position));
                    adapter.notifyItemRemoved(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemMoveListener(new SwipeMenuRecyclerView.OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Out-of-range positions refuse the move, and the list is left unchanged.
                if (fromPosition < 0 || toPosition < 0
                        || fromPosition >= sceneList.size() || toPosition >= sceneList.size()) {
                    return false;
                }
                // Remove and then insert gives the drag order. For example, moving 0 to 2 turns
                // [a,b,c] into [b,c,a].
                sceneList.add(toPosition, sceneList.remove(fromPosition));
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });

        findViewById(R.id.btn_scene_sort_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is saved, so later edits to sceneList do not change the stored order.
                SceneDataManager.getInstance().setSceneOrder(new ArrayList<>(sceneList));
                for (SmartSceneBean bean : removed) {
                    // Deletion uses the current home from MetaDataReader, not a home carried by
                    // the scene.
                    TuyaHomeSdk.getSceneManagerInstance().deleteScene(MetaDataReader.getHomeId(), bean.getId());
                }
                setResult(RESULT_OK);
                finish();
            }
        });

        // Fills the list synchronously from the cache when it already holds scenes.
        showScenes(SceneDataManager.getInstance().getManualScenes(),
                SceneDataManager.getInstance().getSmartScenes());
        if (sceneList.isEmpty()) {
            // Nothing cached yet (the page was opened directly): load the scenes first.
            SceneDataManager.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
                @Override
                public void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                    showScenes(manuals, smarts);
                }

                @Override
                public void onDataLoadFailed(String errorCode, String error) {
                }
            });
        }
    }

    /**
     * Manual scenes first, then automations, as the main list shows them.
     */
    private void showScenes(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
        // Cleared first, so a late load replaces the entries instead of appending to them.
        sceneList.clear();
        if (manuals != null) {
            sceneList.addAll(manuals);
        }
        if (smarts != null) {
            sceneList.addAll(smarts);
        }
        adapter.setSceneList(sceneList);
    }
}
