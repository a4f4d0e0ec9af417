package com.tuya.smart.scene.logs.presenter.bean;

/**
 * One row of the scene execution log list: the scene's name as message, the formatted date and the
 * result code (1 = success, 2 = running, anything else = failure). The raw execution time is kept
 * so the next page can start after the last shown row.
 */
public class LogStatusBean {

    private String sceneId;
    private String eventId;
    private String executeMessage;
    private String date;
    private long execTime;
    private int executeResult;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }
}
