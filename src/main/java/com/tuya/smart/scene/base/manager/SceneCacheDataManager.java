package com.tuya.smart.scene.base.manager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Holds the listener of a scene list request. The scene cache itself is
 * {@code unnamed.SceneDataManager}, which answers this listener.
 */
public class SceneCacheDataManager {

    /**
     * Answers a scene list request on the main thread.
     */
    public interface SceneDataRequestListener {

        /**
         * The current home's manual scenes and automations, in the cache's order.
         */
        void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts);

        void onDataLoadFailed(String errorCode, String error);
    }
}
