package com.tuya.smart.scene.base.bean;

/**
 * The base of a scene as a menu item: its id, name, code and cover icon. Subclasses hold the
 * values.
 */
public abstract class SceneMenuBean {

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getCode();

    public abstract void setCode(String code);

    public abstract String getCoverIcon();

    public abstract void setCoverIcon(String coverIcon);
}
