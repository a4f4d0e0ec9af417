// Stand-in for the app maker's dp schema bean (a fastjson JavaBean).
package com.tuya.smart.android.device.bean;

/**
 * One dp of a product: id, code, name, access mode ("rw", "ro", "wr"), type, schema type ("bool",
 * "enum", "value", "string", "raw", "bitmap") and its property as a JSON string.
 */
public class SchemaBean {

    private String id;
    private String code;
    private String name;
    private String mode;
    private String type;
    private String schemaType;
    private String property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
