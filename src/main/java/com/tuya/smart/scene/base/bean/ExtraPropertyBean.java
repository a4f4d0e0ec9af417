package com.tuya.smart.scene.base.bean;

/**
 * What a colour choice adds to a function: the chosen colour as stored ("rgba") and whether it
 * is a colour or a white light ("color_light" or "white_light").
 */
public class ExtraPropertyBean {

    private String rgba;
    private String functionCode;

    public String getRgba() {
        return rgba;
    }

    public void setRgba(String rgba) {
        this.rgba = rgba;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
