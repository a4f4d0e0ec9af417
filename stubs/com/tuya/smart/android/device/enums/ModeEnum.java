// Stand-in for the app maker's dp access modes: only the constant the module compares with.
package com.tuya.smart.android.device.enums;

/**
 * Dp access modes, as the schema writes them.
 */
public enum ModeEnum {
    WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
