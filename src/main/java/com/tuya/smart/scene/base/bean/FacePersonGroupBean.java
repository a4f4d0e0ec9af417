package com.tuya.smart.scene.base.bean;

/**
 * A face-recognition group or one known person; id -1 with type "STRANGER" stands for strangers.
 */
public class FacePersonGroupBean {

    private int id;
    private String type;
    private String name;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The URI of the face image.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
