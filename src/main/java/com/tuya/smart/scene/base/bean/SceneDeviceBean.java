package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

/**
 * One row of the device picker: a device or a group of the current home as shown.
 */
public class SceneDeviceBean {

    private String id;
    private String name;
    private String roomName;
    private boolean online;
    private boolean isGroup;

    /**
     * The device id, or the group id in decimal.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * Equal when every shown field is equal, so DiffUtil redraws a row only when it changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneDeviceBean that = (SceneDeviceBean) o;
        return online == that.online && isGroup == that.isGroup && TextUtils.equals(id, that.id)
                && TextUtils.equals(name, that.name) && TextUtils.equals(roomName, that.roomName);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (roomName != null ? roomName.hashCode() : 0);
        result = 31 * result + (online ? 1 : 0);
        result = 31 * result + (isGroup ? 1 : 0);
        return result;
    }
}
