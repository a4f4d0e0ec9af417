package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module's one scene store: the cached scenes of the current home (in the order the user
 * sorted them), the scene being edited and the Zigbee gateway scene ids.
 */
public class SceneDataManager {

    private static final SceneDataManager instance = new SceneDataManager();

    private final List<SmartSceneBean> scenes = new ArrayList<>();
    /**
     * Scene ids in the order last set by setSceneOrder; later lists are sorted by it.
     */
    private final List<String> order = new ArrayList<>();
    private final Map<String, SceneIdBean> gatewaySceneIdMap = new HashMap<>();
    private SmartSceneBean curEditScene;

    private SceneDataManager() {
        TuyaSdk.getEventBus().register(this);
    }

    public static SceneDataManager getInstance() {
        return instance;
    }

    /**
     * A cached automation takes the enabled state the event announces (scene rows of a run
     * announce false for manual scenes, which have no such state and are left alone).
     */
    public void onEvent(SceneStatusEvent event) {
        SmartSceneBean bean = getSceneById(event.getSceneId());
        if (bean != null && bean.isSmartScene()) {
            bean.setEnabled(event.isEnabled());
        }
    }

    /**
     * The cached scene with this id, or null.
     */
    public SmartSceneBean getSceneById(String sceneId) {
        for (SmartSceneBean bean : scenes) {
            if (TextUtils.equals(bean.getId(), sceneId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Asks the cloud for the current home's scenes, replaces the cache with them and answers the
     * listener (the SDK answers on the main thread).
     */
    public void requestSceneList(final SceneCacheDataManager.SceneDataRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(MetaDataReader.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                setSceneList(result);
                listener.onDataLoaded(getManualScenes(), getSmartScenes());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onDataLoadFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Replaces the cache with copies of these scenes, sorted by the remembered order; ids not in
     * that order come last, in the given order.
     */
    public void setSceneList(List<SceneBean> list) {
        scenes.clear();
        if (list != null) {
            for (SceneBean sceneBean : list) {
                scenes.add(new SmartSceneBean(sceneBean));
            }
        }
        // The sort is stable, so unknown ids keep their given order.
        Collections.sort(scenes, new Comparator<SmartSceneBean>() {
            @Override
            public int compare(SmartSceneBean a, SmartSceneBean b) {
                return rank(a) - rank(b);
            }
        });
    }

    private int rank(SmartSceneBean bean) {
        int index = order.indexOf(bean.getId());
        return index < 0 ? order.size() : index;
    }

    /**
     * The cache becomes exactly this list, and its order of ids is kept for later refreshes.
     */
    public void setSceneOrder(List<SmartSceneBean> sorted) {
        scenes.clear();
        scenes.addAll(sorted);
        order.clear();
        for (SmartSceneBean bean : sorted) {
            order.add(bean.getId());
        }
    }

    public List<SmartSceneBean> getManualScenes() {
        List<SmartSceneBean> manuals = new ArrayList<>();
        for (SmartSceneBean bean : scenes) {
            if (bean.isManual()) {
                manuals.add(bean);
            }
        }
        return manuals;
    }

    public List<SmartSceneBean> getSmartScenes() {
        List<SmartSceneBean> smarts = new ArrayList<>();
        for (SmartSceneBean bean : scenes) {
            if (bean.isSmartScene()) {
                smarts.add(bean);
            }
        }
        return smarts;
    }

    /**
     * Also fills the gateway map from the SDK, so the scene's Zigbee actions get their ids.
     */
    public void setCurEditScene(SmartSceneBean scene) {
        curEditScene = scene;
        gatewaySceneIdMap.putAll(TuyaHomeSdk.getDataInstance().getGatewaySceneIds());
    }

    public SmartSceneBean getCurEditScene() {
        return curEditScene;
    }

    /**
     * The same scene as getCurEditScene.
     */
    public SmartSceneBean getCurrentScene() {
        return curEditScene;
    }

    /**
     * The device's UI id, or null for an unknown device.
     */
    public String getDeviceUiid(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean == null ? null : deviceBean.getUiid();
    }

    /**
     * Appends the task to the edit scene when sceneId is its id.
     */
    public void addTask(String sceneId, SceneTask task) {
        if (curEditScene == null || !TextUtils.equals(sceneId, curEditScene.getId())) {
            return;
        }
        if (curEditScene.getActions() == null) {
            curEditScene.setActions(new ArrayList<SceneTask>());
        }
        curEditScene.getActions().add(task);
    }

    /**
     * Replaces the edit scene's action at position when sceneId is its id and the position
     * exists.
     */
    public void updateTask(String sceneId, SceneTask task, int position) {
        if (curEditScene == null || !TextUtils.equals(sceneId, curEditScene.getId())) {
            return;
        }
        List<SceneTask> actions = curEditScene.getActions();
        if (actions != null && position >= 0 && position < actions.size()) {
            actions.set(position, task);
        }
    }

    /**
     * Gateway mesh id to that gateway's local scene ids, filled when a scene is opened for editing.
     */
    public Map<String, SceneIdBean> getGatewaySceneIdMap() {
        return gatewaySceneIdMap;
    }
}
