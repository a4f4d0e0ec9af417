package com.tuya.smart.scene.logs.interactor.bean;

/**
 * One exception entry of an action's execution (for example one device of a group that failed).
 */
public class ExecExceptionDetail {

    private String id;
    private String name;
    private String msg;
    private int status;
    private String icon;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
