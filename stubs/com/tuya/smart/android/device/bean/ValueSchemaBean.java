// Stand-in for the app maker's numeric dp schema bean (fastjson).
package com.tuya.smart.android.device.bean;

/**
 * The schema of a numeric dp: the raw value v stands for v / 10^scale in the unit.
 */
public class ValueSchemaBean {

    private String unit;
    private int scale;
    private int min;
    private int max;
    private int step;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
