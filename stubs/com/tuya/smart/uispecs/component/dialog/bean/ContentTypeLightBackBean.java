// Stand-in for the app maker's light page answer.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a light page answers on confirm. Colour pages: pointHSV and valueHSV are the picked colour
 * {hue, saturation, value}, brightness is its value and temp is null. White pages: both HSV
 * arrays are white at the picked brightness {0, 0, brightness}; temp is the picked temperature,
 * or null on a brightness-only page. All in the units of the page's {@link ContentTypeLightBean}.
 */
public class ContentTypeLightBackBean {

    private final float[] pointHSV;
    private final float[] valueHSV;
    private final Integer brightness;
    private final Integer temp;

    public ContentTypeLightBackBean(float[] pointHSV, float[] valueHSV, Integer brightness, Integer temp) {
        this.pointHSV = pointHSV;
        this.valueHSV = valueHSV;
        this.brightness = brightness;
        this.temp = temp;
    }

    public float[] getPointHSV() {
        return pointHSV;
    }

    public float[] getValueHSV() {
        return valueHSV;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public Integer getTemp() {
        return temp;
    }
}
