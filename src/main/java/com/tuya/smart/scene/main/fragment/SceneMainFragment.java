/*
 * Shows the current home's manual scenes and automations in one list, and sends taps to running,
 * editing, creating, sorting or the logs. refresh runs on each onResume and on each event-bus
 * UI-update event. It asks SceneDataManager for both lists asynchronously, passes each through
 * filter and hands the results to showScenes. filter keeps only the scenes that name the devId
 * argument, when one is set. SceneListAdapter flattens the two lists into rows with a title before
 * each non-empty group, and SceneHolder chooses the click behaviour for each kind of scene.
 */
package com.tuya.smart.scene.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.SceneApp;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.main.activity.SceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

import unnamed.MetaDataReader;
import unnamed.SceneDataManager;

/**
 * The main scene screen: the current home's manual scenes and automations, with entries to create
 * a scene or an automation, to open the execution logs and to sort the scenes. Tapping a manual
 * scene runs it; tapping an automation or long-pressing a manual scene opens its editor.
 */
public class SceneMainFragment extends Fragment {

    /**
     * Key of the device id in the fragment arguments; filter reads it back each time a list
     * arrives.
     */
    private static final String ARG_DEV_ID = "devId";

    private RecyclerView recyclerView;
    private TextView emptyView;
    private SceneListAdapter adapter;

    /**
     * A main fragment limited to the scenes of one device.
     */
    public static SceneMainFragment newInstance(String devId) {
        Bundle args = new Bundle();
        // A null devId is stored as it is and, like an empty one, turns the device filter off.
        args.putString(ARG_DEV_ID, devId);
        SceneMainFragment fragment = new SceneMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_main_fragment, container, false);
        emptyView = view.findViewById(R.id.tv_scene_main_empty);
        recyclerView = view.findViewById(R.id.rv_scene_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SceneListAdapter();
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.btn_scene_main_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back; a new scene appears because onResume calls refresh when
                // this screen returns.
                new SceneApp().route(getActivity(), "createScene", new Bundle(), 0);
            }
        });
        view.findViewById(R.id.btn_scene_main_create_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SceneApp().route(getActivity(), "createSmartScene", new Bundle(), 0);
            }
        });
        view.findViewById(R.id.btn_scene_main_logs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home id is read when the button is tapped, so the logs follow the home that
                // is current at that moment.
                startActivity(SceneLogsActivity.createIntent(getActivity(), MetaDataReader.getHomeId()));
            }
        });
        view.findViewById(R.id.btn_scene_main_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SceneSortActivity.createIntent(getActivity()));
            }
        });
        // Paired with the unregister in onDestroyView, so onEvent, and with it refresh, is only
        // delivered between view creation and view destruction.
        TuyaSdk.getEventBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * The UI-update request (route "sceneAction", action "sceneUiUpdate") reloads the list.
     */
    public void onEvent(EventSender.UIUpdateRequestEvent event) {
        // Nothing more is needed here, because refresh itself ignores the event when there is no
        // view.
        refresh();
    }

    /**
     * Reloads on every return to the screen, so a new order or an edited scene shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Asks SceneDataManager for the current home's scenes and shows them.
     */
    public void refresh() {
        // Before onCreateView or after onDestroyView there is no list to fill, so nothing is
        // requested.
        if (getView() == null) {
            return;
        }
        SceneDataManager.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                // The answer is asynchronous and may arrive after the view is destroyed; without
                // this check showScenes would update views that are no longer shown.
                if (getView() == null) {
                    return;
                }
                // Both lists go through the same device filter, and filter turns a null list into
                // an empty one.
                showScenes(filter(manuals), filter(smarts));
            }

            @Override
            public void onDataLoadFailed(String errorCode, String error) {
                if (getView() == null) {
                    return;
                }
                // On failure the earlier rows are cleared to the empty state instead of being
                // kept; the message is only toasted when it is not empty.
                showScenes(new ArrayList<SmartSceneBean>(), new ArrayList<SmartSceneBean>());
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.shortToast(getContext(), error);
                }
            }
        });
    }

    private void showScenes(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
        adapter.setScenes(manuals, smarts);
        // The empty text shows only when both filtered lists are empty; for example, 0 manual
        // scenes and 2 automations still show the list, with one title row and two scene rows.
        boolean empty = manuals.isEmpty() && smarts.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * With a devId argument, only the scenes whose actions or conditions name that device.
     */
    private List<SmartSceneBean> filter(List<SmartSceneBean> scenes) {
        List<SmartSceneBean> result = new ArrayList<>();
        if (scenes == null) {
            return result;
        }
        // The argument is read on every call, so missing arguments or an empty devId keep every
        // scene.
        String devId = getArguments() != null ? getArguments().getString(ARG_DEV_ID) : null;
        for (SmartSceneBean scene : scenes) {
            if (TextUtils.isEmpty(devId) || namesDevice(scene, devId)) {
                result.add(scene);
            }
        }
        return result;
    }

    /**
     * Compares entity ids, checking actions first and then conditions, and returns on the first
     * match. A scene that names the device only in a condition is still kept, and a null action or
     * condition list is skipped.
     */
    private static boolean namesDevice(SmartSceneBean scene, String devId) {
        if (scene.getActions() != null) {
            for (SceneTask task : scene.getActions()) {
                if (TextUtils.equals(devId, task.getEntityId())) {
                    return true;
                }
            }
        }
        if (scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                if (TextUtils.equals(devId, condition.getEntityId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getActivity is null while the fragment is detached; a tap then does nothing.
     */
    private void runScene(SmartSceneBean scene) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(SceneExecuteActivity.createIntent(activity, scene.getId()));
        }
    }

    private void editScene(SmartSceneBean scene) {
        Bundle bundle = new Bundle();
        // The editor receives only the scene id, under "sceneId".
        bundle.putString("sceneId", scene.getId());
        new SceneApp().route(getActivity(), "editScene", bundle, 0);
    }

    /**
     * Rows of the main list: a title, the manual scenes, a title, the automations.
     */
    private class SceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * TYPE_HEADER rows use the header layout, whose root is a TextView; TYPE_SCENE rows use
         * the scene layout.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_SCENE = 1;

        /**
         * Each item is either an Integer (the title's string id) or a SmartSceneBean.
         */
        private final List<Object> items = new ArrayList<>();

        void setScenes(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
            // The list is rebuilt from scratch on every call. For example, 2 manual scenes and 3
            // automations give 7 items: a title, 2 scenes, a title and 3 scenes. An empty group
            // gets no title.
            items.clear();
            if (!manuals.isEmpty()) {
                items.add(R.string.scene_main_manual_title);
                items.addAll(manuals);
            }
            if (!smarts.isEmpty()) {
                items.add(R.string.scene_main_smart_title);
                items.addAll(smarts);
            }
            // Without diffing, the whole list is redrawn each time.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a scene counts as a title, which matches the Integer entries
            // that setScenes adds.
            return items.get(position) instanceof SmartSceneBean ? TYPE_SCENE : TYPE_HEADER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new HeaderHolder(inflater.inflate(R.layout.scene_main_item_header, parent, false));
            }
            return new SceneHolder(inflater.inflate(R.layout.scene_main_item_scene, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // The holder type comes from getItemViewType, so the item cast below always matches
            // the holder.
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).titleView.setText((Integer) item);
            } else {
                ((SceneHolder) holder).bind((SmartSceneBean) item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        HeaderHolder(View itemView) {
            super(itemView);
            // The header layout's root must itself be a TextView; otherwise this cast throws.
            titleView = (TextView) itemView;
        }
    }

    private class SceneHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView descView;

        SceneHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_scene_main_icon);
            nameView = itemView.findViewById(R.id.tv_scene_main_name);
            descView = itemView.findViewById(R.id.tv_scene_main_desc);
        }

        void bind(final SmartSceneBean scene) {
            nameView.setText(scene.getName());
            // Automations open the editor on a tap and have no long press. Manual scenes run on a
            // tap and open the editor on a long press.
            if (scene.isSmartScene()) {
                iconView.setImageResource(R.drawable.scene_smart);
                // Only automations show their enabled state; manual rows ignore isEnabled.
                descView.setText(scene.isEnabled() ? R.string.scene_main_enabled : R.string.scene_main_disabled);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editScene(scene);
                    }
                });
                // Holders are reused between manual and automation rows. Without clearing, a
                // recycled holder would keep a long-press listener that edits the scene it showed
                // before.
                itemView.setOnLongClickListener(null);
                itemView.setLongClickable(false);
            } else {
                iconView.setImageResource(R.drawable.scene_manual);
                // The same hint is set on every manual row, because a tap runs the scene.
                descView.setText(R.string.scene_click_execute);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runScene(scene);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        editScene(scene);
                        // Returning true consumes the long press, so the click listener does not
                        // also run the scene afterwards.
                        return true;
                    }
                });
            }
        }
    }
}
