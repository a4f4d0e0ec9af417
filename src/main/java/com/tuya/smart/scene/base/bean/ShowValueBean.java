/*
 * Describes how one numeric value is bounded, scaled, unitized and shown, and picks a UIFormatter
 * that turns a raw value string into display text. The input type and the input style are bit
 * flags, and getValueType adds them into one mask. Every is* check and getFormatter tests bits of
 * that mask. CommonUIFormatter is an inner class, so it reads the current scale, unit and
 * isWeather of its owner each time it formats; changing them after the formatter is fetched
 * changes its output.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

import unnamed.TempConverter;
import unnamed.TempUnitHelper;
import unnamed.TimeFormatter;

public class ShowValueBean {

    private int maxValue;
    private int minValue;
    private String unit;
    private int scale;
    private int step;
    private int currentValue;
    /**
     * Has no setter; it only holds the last sum computed by getValueType.
     */
    private int valueType;
    private int intputType;
    //天气时区的温度也是℃等单位
    private boolean isWeather;
    //连续型的数据类型 有 倒计时类型、百分比类型等
    public static final int INPUT_TYPE_COUNT_DOWN = 1;
    /**
     * Each flag is a distinct bit (1, 2, 4, 8, 16, 32), so one type and one style can be added and
     * tested back with a mask.
     */
    public static final int INPUT_TYPE_COUNT_DOWN_1 = 2;
    public static final int INPUT_TYPE_PERCENT = 4;
    public static final int INPUT_TYPE_PERCENT_1 = 8;

    /**
     * The style bits sit above the four type bits, so a style never overlaps a type flag.
     */
    public static final int INPUT_STYLE_BRIGHT = 16;
    public static final int INPUT_STYLE_TEMP = 32;

    public boolean isWeather(){
        return isWeather;
    }
    public void setWeather(boolean weather){
        isWeather = weather;
    }

    public int getIntputType() {
        return intputType;
    }

    public void setIntputType(int intputType){
        this.intputType = intputType ;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle){
        this.inputStyle = inputStyle ;
    }

    /**
     * Defaults to 0, meaning no style bit is set.
     */
    private int inputStyle;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getValueType(){
        // The sum acts as a bitwise OR only while the two fields share no bit. For example, type 2
        // plus style 16 gives 18, which tests true for COUNT_DOWN_1 and BRIGHT. The same bit set
        // in both fields would carry into the next bit.
        valueType = getIntputType() + getInputStyle();
        return valueType;
    }

    public UIFormatter getFormatter() {

        // The first matching bit wins. For a mask of 5 (count-down plus percent), the count-down
        // formatter is returned and the percent bit is never checked.
        if ((getValueType() & INPUT_TYPE_COUNT_DOWN) > 0) {
            return new CountDownUIFormatter();
        }

        if ((getValueType() & INPUT_TYPE_COUNT_DOWN_1) > 0) {
            return new CountDown1UIFormatter();
        }

        if ((getValueType() & INPUT_TYPE_PERCENT) > 0) {
            return new PercentUIFormatter();
        }

        if ((getValueType() & INPUT_TYPE_PERCENT_1) > 0) {
            return new Percent1UIFormatter();
        }
        // Reached when none of the four type bits is set, including style-only masks such as 16 or
        // 32.
        return new CommonUIFormatter();
    }

    public class CommonUIFormatter implements UIFormatter {

        @Override
        public String format(String valueStr) {
            // Scale 0 gives 1 and takes the unscaled branch; scale 2 gives 100, so "2550" later
            // becomes 25.50.
            double tranScale = Math.pow(10, scale);

            if (tranScale == 1) {
                // && binds tighter than ||. The weather unit is always converted, while the
                // default unit is converted only when isWeather is false. The result carries the
                // symbol from TempUnitHelper, not the stored unit.
                if((!isWeather&&TextUtils.equals(unit, TempUnitHelper.UNIT_DEFAULT)
                        || TextUtils.equals(unit, TempUnitHelper.UNIT_WEATHER))){
                    return TempConverter.convertTemp(getUnit(), TempUnitHelper.getUnitSymbol(),valueStr,scale) + TempUnitHelper.getUnitSymbol();
                }else{
                    return valueStr + unit;
                }
            } else {
                if (!isWeather&&TextUtils.equals(unit, TempUnitHelper.UNIT_DEFAULT)
                        || TextUtils.equals(unit, TempUnitHelper.UNIT_WEATHER)) {
                    return TempConverter.convertTemp(getUnit(), TempUnitHelper.getUnitSymbol(),valueStr,scale) + TempUnitHelper.getUnitSymbol();
                } else {
                    // Example: scale 1, "255", unit "V" gives 255 / 10 = 25.5, formatted "%.1f" as
                    // "25.5V". parseInt throws NumberFormatException on a non-integer string.
                    // String.format uses the default locale, so the decimal mark can differ.
                    return String.format("%." + scale + "f", Integer.parseInt(valueStr) / tranScale) + unit;
                }
            }
        }
    }

    public static class CountDownUIFormatter implements UIFormatter {
        @Override
        public String format(String valueStr){
            // The raw string must parse as an int; parseInt throws on anything else. The text
            // comes from TimeFormatter using the application context.
            return TimeFormatter.formatCountDown(MicroContext.getApplication(),Integer.parseInt(valueStr));
        }
    }

    public static class CountDown1UIFormatter implements UIFormatter {
        @Override
        public String format(String valueStr){
            return TimeFormatter.formatCountDown(MicroContext.getApplication(),Integer.parseInt(valueStr));
        }
    }

    public static class PercentUIFormatter implements UIFormatter {
        @Override
        public String format(String valueStr){
            // The value is appended as is, with no scaling by scale.
            return valueStr+"%";
        }
    }

    public static class Percent1UIFormatter implements UIFormatter {
        @Override
        public String format(String valueStr){
            return valueStr+"%";
        }
    }

    /**
     * True only when both the type and the style are 0.
     */
    public boolean isCommon(){
        return getValueType() == 0;
    }

    public boolean isInputStyleBright(){
        return (getValueType() & INPUT_STYLE_BRIGHT) > 0;
    }

    public boolean isInputStyleTemp(){
        return (getValueType() & INPUT_STYLE_TEMP) > 0;
    }

    public boolean isCountDown() {
        return (getValueType() & INPUT_TYPE_COUNT_DOWN) > 0;
    }

    public boolean isCountDown1() {
        return (getValueType() & INPUT_TYPE_COUNT_DOWN_1) > 0;
    }

    public boolean isPersent() {
        return (getValueType() & INPUT_TYPE_PERCENT) > 0;
    }

    public boolean isPersent1() {
        return (getValueType() & INPUT_TYPE_PERCENT_1) > 0;
    }

    /**
     * Percent bits do not affect this. A mask of 4 gives true, while 1, 2, 16 or 32 give false.
     */
    public boolean isShowDisplay(){
        return (getValueType() & INPUT_STYLE_BRIGHT) <=0 && (getValueType() & INPUT_STYLE_TEMP) <= 0 && (getValueType() & INPUT_TYPE_COUNT_DOWN) <= 0 && (getValueType() & INPUT_TYPE_COUNT_DOWN_1) <= 0;
    }
}
