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

    public String getEntitySubId() {
        return entitySubId;
    }
}
