// Stand-in for the app maker's scene log page bean.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

/**
 * One page of scene execution logs, newest first.
 */
public class SceneLogResBean {

    private List<SceneLog> datas;

    public List<SceneLog> getDatas() {
        return datas;
    }

    public void setDatas(List<SceneLog> datas) {
        this.datas = datas;
    }

    /**
     * One execution of a scene: its result (1 success, 2 running, other failure) and time.
     */
    public static class SceneLog {

        private String eventId;
        private String ruleId;
        private String ruleName;
        private int execResult;
        private String failureCause;
        private long execTime;
        private String uid;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public int getExecResult() {
            return execResult;
        }

        public void setExecResult(int execResult) {
            this.execResult = execResult;
        }

        public String getFailureCause() {
            return failureCause;
        }

        public void setFailureCause(String failureCause) {
            this.failureCause = failureCause;
        }

        public long getExecTime() {
            return execTime;
        }

        public void setExecTime(long execTime) {
            this.execTime = execTime;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
