// Stand-in for the app maker's light page content.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The start values of a light page and their bounds, in the light's own dp units.
 * Colour pages: colorCurrent is {hue, saturation, value}; colorMin/colorMax index 0 bounds the
 * saturation and index 1 the value. White pages: colorCurrent is {brightness, temperature, -};
 * index 0 of the bounds is the brightness and index 1 the temperature.
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {

    private float[] colorCurrent;
    private int[] colorMax;
    private int[] colorMin;

    public float[] getColorCurrent() {
        return colorCurrent;
    }

    public void setColorCurrent(float[] colorCurrent) {
        this.colorCurrent = colorCurrent;
    }

    public int[] getColorMax() {
        return colorMax;
    }

    public void setColorMax(int[] colorMax) {
        this.colorMax = colorMax;
    }

    public int[] getColorMin() {
        return colorMin;
    }

    public void setColorMin(int[] colorMin) {
        this.colorMin = colorMin;
    }
}
