package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/**
 * Use cases of the scene logs that need no time window from the caller.
 */
public interface SceneLogsInteractor {

    /**
     * Loads the per-action results of the execution eventId of the home.
     */
    void getSceneLogDetail(long homeId, String eventId, int type, GetSceneLogDetailCallback callback);

    /**
     * Answer of getSceneLogDetail.
     */
    interface GetSceneLogDetailCallback {
        void onSuccess(List<SceneLogDetail> sceneLogDetails);

        void onFailure();
    }
}
