package unnamed;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

/**
 * Shows a dp value as a percentage of its range, when the dp's schema extension asks for it.
 */
public class ValueRangeHelper {

    /**
     * Whether the dp is shown as 0-100%.
     */
    public static boolean isPercent(Map<String, SchemaExt> schemaExt, String dpId) {
        return MetaDataReader.hasInputType(schemaExt, dpId, "percent");
    }

    /**
     * Whether the dp is shown as 1-100%.
     */
    public static boolean isPercentRange(Map<String, SchemaExt> schemaExt, String dpId) {
        return MetaDataReader.hasInputType(schemaExt, dpId, "percent1");
    }

    /**
     * The value's place in [min, max] as 0-100%, e.g. 50 in [0, 100] gives "50%".
     */
    public static String formatPercent(int value, int min, int max) {
        return (max == min ? 0 : Math.round((value - min) * 100f / (max - min))) + "%";
    }

    /**
     * The value's place in [min, max] as 1-100%, e.g. min gives "1%" and max "100%".
     */
    public static String formatPercentRange(int value, int min, int max) {
        return (max == min ? 1 : 1 + Math.round((value - min) * 99f / (max - min))) + "%";
    }

    /**
     * The dp value at this percentage (0-100) of [min, max].
     */
    public static int percentToValue(int percent, int min, int max) {
        return min + Math.round((max - min) * percent / 100f);
    }
}
