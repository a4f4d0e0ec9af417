// Stand-in for the app maker's room bean.
package com.tuya.smart.home.sdk.bean;

import java.util.List;

/**
 * A room, read from the data file with fastjson.
 */
public class RoomBean {

    private String name;
    private List<String> devIds;
    private List<Long> groupIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }
}
