package com.tuya.smart.scene.logs.interactor.repository;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/**
 * Source of scene execution logs: pages of logs of a home, the per-action results of one
 * execution, and the exception details of one action.
 */
public interface SceneLogsRepository {

    /**
     * Loads at most size logs of the home executed between startTime and endTime (milliseconds),
     * newest first, continuing after the log lastId executed at lastRecordTime (an empty lastId and
     * 0 ask for the first page).
     */
    void getSceneLogs(long homeId, long startTime, long endTime, int size, String lastId,
                      long lastRecordTime, GetSceneLogsCallback callback);

    /**
     * Loads the per-action results of the execution eventId, looked up within startTime..endTime.
     */
    void getSceneLogDetails(long homeId, String eventId, long startTime, long endTime, int type,
                            GetSceneLogDetailsCallback callback);

    /**
     * Answers the exception details of one action of an execution fetched earlier.
     */
    void getSceneExceptionDetails(String actionId, GetSceneExceptionDetailCallback callback);

    /**
     * Answer of getSceneLogs.
     */
    interface GetSceneLogsCallback {
        void onSuccess(List<SceneLog> sceneLogs);

        void onFailure();
    }

    /**
     * Answer of getSceneLogDetails.
     */
    interface GetSceneLogDetailsCallback {
        void onSuccess(List<SceneLogDetail> sceneLogDetails);

        void onFailure();
    }

    /**
     * Answer of getSceneExceptionDetails.
     */
    interface GetSceneExceptionDetailCallback {
        void onSuccess(List<ExecExceptionDetail> execExceptionDetails);
    }
}
