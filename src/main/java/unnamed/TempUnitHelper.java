package unnamed;

import java.util.Arrays;
import java.util.Locale;

/**
 * The temperature units: their symbols, the codes stored as "originTempUnit", and the unit in
 * use, which is Fahrenheit where the device locale's country uses it (US, LR, MM, BS, BZ, KY, PW)
 * and Celsius elsewhere.
 */
public class TempUnitHelper {

    public static final String CELSIUS_SYMBOL = "℃";
    public static final String FAHRENHEIT_SYMBOL = "℉";
    public static final String CELSIUS_CODE = "C";
    public static final String FAHRENHEIT_CODE = "F";
    /**
     * The Celsius unit of a device dp.
     */
    public static final String UNIT_DEFAULT = CELSIUS_SYMBOL;
    /**
     * The Celsius unit of a weather value.
     */
    public static final String UNIT_WEATHER = "°C";

    private static boolean isFahrenheit() {
        return Arrays.asList("US", "LR", "MM", "BS", "BZ", "KY", "PW").contains(Locale.getDefault().getCountry());
    }

    /**
     * The code of the unit in use.
     */
    public static String getTempUnit() {
        return isFahrenheit() ? FAHRENHEIT_CODE : CELSIUS_CODE;
    }

    /**
     * The symbol of the unit in use; the three accessors below give the same.
     */
    public static String getTempUnitSymbol() {
        return isFahrenheit() ? FAHRENHEIT_SYMBOL : CELSIUS_SYMBOL;
    }

    public static String getTempUnitSuffix() {
        return getTempUnitSymbol();
    }

    public static String getUnitSymbol() {
        return getTempUnitSymbol();
    }

    public static String getTargetUnit() {
        return getTempUnitSymbol();
    }
}
