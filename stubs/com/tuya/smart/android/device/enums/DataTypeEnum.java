// Stand-in for the app maker's dp data types: only the constant the module compares with.
package com.tuya.smart.android.device.enums;

/**
 * Dp data types, as the schema writes them.
 */
public enum DataTypeEnum {
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
