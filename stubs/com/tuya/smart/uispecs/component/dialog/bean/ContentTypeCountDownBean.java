// Stand-in for the app maker's count-down page content.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A time in seconds to pick between {@link #getMinTime()} and {@link #getMaxTime()}, starting at
 * {@link #getTime()}.
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {

    private int maxTime;
    private int minTime;
    private int time;
    /** Whether the page counts down by itself; the stand-in dialog never does. */
    private boolean needStartCounting;

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }
}
