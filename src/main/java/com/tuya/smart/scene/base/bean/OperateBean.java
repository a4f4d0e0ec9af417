package com.tuya.smart.scene.base.bean;

/**
 * One option of a single-choice dialog: its title, its dp value and whether it is chosen.
 */
public class OperateBean {

    private String title;
    private Object key;
    private boolean choose;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
