// Stand-in for the app maker's action wrapper bean.
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

/**
 * One function (dp) of a device or group offered as a scene action: its id, name, dp id, type
 * ("value" for numeric dps, with their schema in getValueSceheamData), the value chosen so far
 * (chooseKey) and its text (chooseRangeValue).
 */
public class ActionBeanWrapper {

    private long id;
    private String name;
    private int dpId;
    private String type;
    private ValueSchemaBean valueSceheamData;
    private Object chooseKey;
    private String chooseRangeValue = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public String getChooseRangeValue() {
        return chooseRangeValue;
    }

    public void setChooseRangeValue(String chooseRangeValue) {
        this.chooseRangeValue = chooseRangeValue;
    }
}
