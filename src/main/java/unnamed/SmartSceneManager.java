package unnamed;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Hands every call on to SceneDataManager, so both share one cache and one edit scene.
 */
public class SmartSceneManager {

    private static final SmartSceneManager instance = new SmartSceneManager();

    public static SmartSceneManager getInstance() {
        return instance;
    }

    public SmartSceneBean getSmartSceneBean(String sceneId) {
        return SceneDataManager.getInstance().getSceneById(sceneId);
    }

    public SmartSceneBean getSceneById(String sceneId) {
        return SceneDataManager.getInstance().getSceneById(sceneId);
    }

    public void setEditScene(SmartSceneBean scene) {
        SceneDataManager.getInstance().setCurEditScene(scene);
    }
}
