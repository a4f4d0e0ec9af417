// Stand-in for the app maker's seek-bar page content.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A value to pick from min to max in steps of step, starting at current. The value is a raw dp
 * value: scale is the number of decimal places it carries (shown as value / 10^scale). The
 * percent types show it as a percentage of the range instead; any other type shows it with unit.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {

    /** Value shown as a percentage of its range. */
    public static final int TYPE_PERCENT = 2;
    /** Value shown as a percentage of its range (range variant). */
    public static final int TYPE_PERCENT_RANGE = 3;

    private int step;
    private int scale;
    private int current;
    private int max;
    private int min;
    private int type;
    private String unit;
    /** The unit the value would be converted to for display; the stand-in shows the value as is. */
    private String targetUnit;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
    }
}
