// Stand-in for the app maker's scene action bean (a fastjson JavaBean).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One scene action: the executor ("dpIssue", "ruleTrigger", "delay", ...), its target entity, the
 * executor properties (dp id → value, or minutes/seconds), extra properties and display texts
 * (key → [label, value]).
 */
public class SceneTask implements Serializable {

    private String id;
    private String actionExecutor;
    private String entityId;
    private String entityName;
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;
    private Map<String, List<String>> actionDisplayNew;
    private String uiid;
    private String devIcon;
    private boolean devDelMark;
    private String deleteDevIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    /**
     * Equal when every field is equal; List.removeAll and SmartSceneBean.equals rely on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SceneTask that = (SceneTask) o;
        return devDelMark == that.devDelMark
                && Objects.equals(id, that.id)
                && Objects.equals(actionExecutor, that.actionExecutor)
                && Objects.equals(entityId, that.entityId)
                && Objects.equals(entityName, that.entityName)
                && Objects.equals(executorProperty, that.executorProperty)
                && Objects.equals(extraProperty, that.extraProperty)
                && Objects.equals(actionDisplayNew, that.actionDisplayNew)
                && Objects.equals(uiid, that.uiid)
                && Objects.equals(devIcon, that.devIcon)
                && Objects.equals(deleteDevIcon, that.deleteDevIcon);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, actionExecutor, entityId, entityName, executorProperty, extraProperty,
                actionDisplayNew, uiid, devIcon, devDelMark, deleteDevIcon);
    }
}
