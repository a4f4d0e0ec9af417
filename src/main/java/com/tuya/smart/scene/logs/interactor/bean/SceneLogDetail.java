/*
 * Holds the outcome of one action in an execution. SceneLogDetailListView builds one row from each
 * instance: it shows actionEntityName and a status text taken from execStatus and errorMsg. Only
 * rows with a non-empty exception list can be tapped.
 */
package com.tuya.smart.scene.logs.interactor.bean;

import java.util.List;

/**
 * The result of one action within one scene execution, with its exception details.
 */
public class SceneLogDetail {

    /**
     * Sent to the exception-click listener when a row is tapped. The repository's
     * getSceneExceptionDetails looks up details by this id.
     */
    private String actionId;
    private String actionEntityId;
    private String actionEntityName;
    private long executeTime;
    /**
     * 1 shows as success and 2 as running. Any other value shows as a failure, and errorMsg is
     * appended when it is not empty.
     */
    private int execStatus;
    private String errorCode;
    private String errorMsg;
    private String actionUrl;
    private String actionExecutor;
    /**
     * When this is null or empty, the row has no "more" marker and no click listener.
     */
    private List<ExecExceptionDetail> execExceptionDetailList;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public List<ExecExceptionDetail> getExecExceptionDetailList() {
        return execExceptionDetailList;
    }

    public void setExecExceptionDetailList(List<ExecExceptionDetail> execExceptionDetailList) {
        this.execExceptionDetailList = execExceptionDetailList;
    }
}
