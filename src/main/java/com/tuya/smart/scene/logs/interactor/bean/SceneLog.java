package com.tuya.smart.scene.logs.interactor.bean;

/**
 * One scene execution as the module keeps it: which rule ran, when, and with what result. The
 * message is the rule name (see SceneLogConverter).
 */
public class SceneLog {

    private String eventId;
    /**
     * 1 = success, 2 = running, anything else = failure.
     */
    private int execResult;
    private String execMessage;
    private String failureCause;
    private String ruleId;
    /**
     * Execution time in milliseconds since the epoch.
     */
    private long execTime;
    private String uid;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getExecMessage() {
        return execMessage;
    }

    public void setExecMessage(String execMessage) {
        this.execMessage = execMessage;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
