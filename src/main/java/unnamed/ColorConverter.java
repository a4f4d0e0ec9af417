package unnamed;

import android.graphics.Color;

import java.util.Locale;

/**
 * Converts light colours between the dp formats and HSV. A v1 colour dp is 14 hex characters
 * "rrggbb0hhhssvv" (hue 0-360 in 4 hex digits, saturation and value 0-255 in 2 each). A v2
 * colour dp is 12 hex characters "hhhhssssvvvv" (hue 0-360, saturation and value 0-1000). HSV
 * arrays are {hue, saturation, value} in the units of their format.
 */
public class ColorConverter {

    /**
     * A v2 colour dp as {hue, saturation 0-1000, value 0-1000}; zeros for a malformed string.
     */
    public static float[] parseColorV2(String color) {
        return parse(color, 12, 0, 4, 8, 12);
    }

    /**
     * The HSV part of a v1 colour dp as {hue, saturation 0-255, value 0-255}; zeros for a
     * malformed string.
     */
    public static float[] parseColorV1(String color) {
        return parse(color, 14, 6, 10, 12, 14);
    }

    private static float[] parse(String color, int length, int h, int s, int v, int end) {
        try {
            if (color != null && color.length() == length) {
                return new float[]{Integer.parseInt(color.substring(h, s), 16),
                        Integer.parseInt(color.substring(s, v), 16), Integer.parseInt(color.substring(v, end), 16)};
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new float[3];
    }

    /**
     * {hue, saturation 0-1000, value 0-1000} as a v2 colour dp, e.g. {0, 1000, 1000} gives
     * "000003e803e8". This is also the form stored as the "rgba" extra.
     */
    public static String hsvToHex(float[] hsv) {
        return String.format(Locale.US, "%04x%04x%04x", Math.round(hsv[0]), Math.round(hsv[1]), Math.round(hsv[2]));
    }

    /**
     * A v1 colour dp built from the v1 panel's value {hue, saturation 0-255, value 0-255}: its
     * RGB, then the value itself. The panel's point is the same colour, so only its value is read.
     */
    public static String hsvToColorV1(float[] pointHSV, float[] valueHSV) {
        int rgb = Color.HSVToColor(new float[]{valueHSV[0], valueHSV[1] / 255f, valueHSV[2] / 255f});
        return String.format(Locale.US, "%02x%02x%02x%04x%02x%02x", Color.red(rgb), Color.green(rgb), Color.blue(rgb),
                Math.round(valueHSV[0]), Math.round(valueHSV[1]), Math.round(valueHSV[2]));
    }

    /**
     * The ARGB colour of a stored "rgba" extra (the v2 form of hsvToHex); transparent when it is
     * not one.
     */
    public static int rgbaToColor(String rgba) {
        if (rgba == null || rgba.length() != 12) {
            return Color.TRANSPARENT;
        }
        float[] hsv = parseColorV2(rgba);
        return Color.HSVToColor(new float[]{hsv[0], hsv[1] / 1000f, hsv[2] / 1000f});
    }
}
