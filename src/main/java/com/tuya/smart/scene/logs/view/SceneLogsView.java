package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.List;

/**
 * The scene log screen as SceneLogsPresenter sees it.
 */
public interface SceneLogsView {

    /**
     * The first page of logs (may be empty).
     */
    void showSceneLogs(List<LogStatusBean> sceneLogList);

    void showSceneLogsError();

    /**
     * The next page of logs; an empty page means there are no more.
     */
    void showMoreSceneLogs(List<LogStatusBean> sceneLogList);

    void showMoreSceneLogsError();

    /**
     * The per-action results of one execution.
     */
    void showSceneLogDetails(List<SceneLogDetail> sceneLogDetailList);

    void showSceneLogDetailsError();

    /**
     * The scene of a log row was found and the user may edit it.
     */
    void onGetSceneSuccess(SmartSceneBean smartSceneBean);

    /**
     * The scene of a log row cannot be opened; 1002 means the user is not an admin of the home.
     */
    void onGetSceneFailure(int code);
}
