package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts a dp temperature between Celsius and Fahrenheit. Units may be given as codes
 * (TempUnitHelper.CELSIUS_CODE) or symbols ("℃", "°C", "℉", "°F").
 */
public class TempConverter {

    /**
     * The raw dp value (an integer at the dp scale, e.g. "235" at scale 1 is 23.5) converted to
     * toUnit and written with scale decimals, e.g. ("℃", "F", "200", 1) gives "68.0". An unknown
     * unit only rescales; a value that is not a number is returned as it is.
     */
    public static String convert(String fromUnit, String toUnit, String value, int scale) {
        BigDecimal number;
        try {
            number = new BigDecimal(value).movePointLeft(Math.max(scale, 0));
        } catch (Exception e) {
            return value;
        }
        Boolean from = isFahrenheit(fromUnit);
        Boolean to = isFahrenheit(toUnit);
        if (from != null && to != null && !from.equals(to)) {
            double degrees = number.doubleValue();
            degrees = to ? degrees * 9 / 5 + 32 : (degrees - 32) * 5 / 9;
            number = BigDecimal.valueOf(degrees);
        }
        return number.setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The same conversion, for a condition value.
     */
    public static String convertTemp(String fromUnit, String toUnitSymbol, String value, int scale) {
        return convert(fromUnit, toUnitSymbol, value, scale);
    }

    /**
     * True for Fahrenheit, false for Celsius, null for anything else.
     */
    private static Boolean isFahrenheit(String unit) {
        if (TextUtils.equals(unit, TempUnitHelper.FAHRENHEIT_CODE) || TextUtils.equals(unit, TempUnitHelper.FAHRENHEIT_SYMBOL) || TextUtils.equals(unit, "°F")) {
            return true;
        }
        if (TextUtils.equals(unit, TempUnitHelper.CELSIUS_CODE) || TextUtils.equals(unit, TempUnitHelper.CELSIUS_SYMBOL) || TextUtils.equals(unit, TempUnitHelper.UNIT_WEATHER)) {
            return false;
        }
        return null;
    }
}
