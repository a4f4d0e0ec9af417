package com.tuya.smart.scene.base.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's default locale is en-US, so the unit in use is Fahrenheit.
@RunWith(RobolectricTestRunner.class)
public class ShowValueBeanTest {

    private static String fmt(int type, int style, String unit, int scale, boolean weather, String v) {
        ShowValueBean b = new ShowValueBean();
        b.setIntputType(type);
        b.setInputStyle(style);
        b.setUnit(unit);
        b.setScale(scale);
        b.setWeather(weather);
        return b.getFormatter().format(v);
    }

    @Test
    public void typeBitsPickTheFormatter() {
        assertEquals("1h30min15s", fmt(ShowValueBean.INPUT_TYPE_COUNT_DOWN, 0, "s", 0, false, "5415"));
        assertEquals("2min", fmt(ShowValueBean.INPUT_TYPE_COUNT_DOWN_1, 0, "s", 0, false, "120"));
        assertEquals("50%", fmt(ShowValueBean.INPUT_TYPE_PERCENT, 0, "", 0, false, "50"));
        assertEquals("50%", fmt(ShowValueBean.INPUT_TYPE_PERCENT_1, 0, "", 0, false, "50"));
        // countdown wins over percent; a style alone keeps the common formatter
        assertEquals("0s", fmt(ShowValueBean.INPUT_TYPE_COUNT_DOWN + ShowValueBean.INPUT_TYPE_PERCENT, 0, "", 0, false, "0"));
        assertEquals("50lx", fmt(0, ShowValueBean.INPUT_STYLE_BRIGHT, "lx", 0, false, "50"));
    }

    @Test
    public void commonFormatterScalesAndConvertsTemperatures() {
        assertEquals("23.5V", fmt(0, 0, "V", 1, false, "235"));
        assertEquals("68℉", fmt(0, ShowValueBean.INPUT_STYLE_TEMP, "℃", 0, false, "20"));
        assertEquals("74.3℉", fmt(0, 0, "℃", 1, false, "235"));
        // a weather value in ℃ is shown as is, one in °C is converted
        assertEquals("20℃", fmt(0, 0, "℃", 0, true, "20"));
        assertEquals("68℉", fmt(0, 0, "°C", 0, true, "20"));
    }
}
