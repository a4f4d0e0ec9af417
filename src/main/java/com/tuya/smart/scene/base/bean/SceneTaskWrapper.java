package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * One action of a running scene with its execution state: whether it waits behind a delay and
 * the delay has passed, whether it succeeded or timed out, and the icon shown for it (the
 * action's device icon unless set otherwise).
 */
public class SceneTaskWrapper {

    private final SceneTask task;
    private String devIconUrl;
    private boolean delay;
    private boolean delayFinish;
    private boolean executeSuccess;
    private boolean timeOut;

    public SceneTaskWrapper(SceneTask task) {
        this.task = task;
        this.devIconUrl = task.getDevIcon();
    }

    public String getActionExecutor() {
        return task.getActionExecutor();
    }

    public String getEntityId() {
        return task.getEntityId();
    }

    public String getEntityName() {
        return task.getEntityName();
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return task.getActionDisplayNew();
    }

    public Map<String, Object> getExtraProperty() {
        return task.getExtraProperty();
    }

    public Map<String, Object> getExecutorProperty() {
        return task.getExecutorProperty();
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isDelayFinish() {
        return delayFinish;
    }

    public void setDelayFinish(boolean delayFinish) {
        this.delayFinish = delayFinish;
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
