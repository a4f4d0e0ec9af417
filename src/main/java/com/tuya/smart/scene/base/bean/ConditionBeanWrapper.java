package com.tuya.smart.scene.base.bean;

/**
 * The condition a picker is opened for: its entity type and sub id.
 */
public class ConditionBeanWrapper {

    private int entityType;
    private String entitySubId;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }
}
