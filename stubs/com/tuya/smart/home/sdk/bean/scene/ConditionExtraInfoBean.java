// Stand-in for the app maker's condition extra info bean.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/**
 * Extra data of a condition: the temperature unit code it was saved in and the dp scale, the
 * geofence title and the member ids.
 */
public class ConditionExtraInfoBean implements Serializable {

    private String originTempUnit;
    private int dpScale;
    private String geotitle;
    private String members;

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }
}
