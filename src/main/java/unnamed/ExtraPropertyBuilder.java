package unnamed;

import android.content.Context;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the maps of a scene action from one confirmed function choice.
 */
public class ExtraPropertyBuilder {

    /**
     * Records in extra, under "inputType", how the value is shown when it is not a plain value
     * ("percent", "percent1", "countdown", "countdown1", the schema extension's names), and
     * returns extra.
     */
    public static Map<String, Object> buildExtraProperty(FunctionListBeanWrapper wrapper, boolean isPv, boolean isPvRange,
                                                         boolean durationS, boolean durationHM, Map<String, Object> extra) {
        String inputType = isPv ? "percent" : isPvRange ? "percent1" : durationS ? "countdown" : durationHM ? "countdown1" : null;
        if (inputType != null) {
            extra.put("inputType", inputType);
        }
        return extra;
    }

    /**
     * {dp id: chosen value}.
     */
    public static Map<String, Object> buildExecutorProperty(FunctionListBeanWrapper wrapper, Object key) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(String.valueOf(wrapper.getDpId()), key);
        return map;
    }

    /**
     * {dp id: [function name, value text]}, the value text written as the function list shows
     * it: a temperature in the target unit, a percentage, a duration, a scaled number with its
     * unit, or the title of the chosen option.
     */
    public static Map<String, List<String>> buildActionDisplay(Context context, FunctionListBeanWrapper wrapper, boolean isPv, boolean isPvRange,
                                                               boolean durationS, boolean durationHM, boolean isTem, String transferTem) {
        ValueSchemaBean schema = wrapper.getValueSceheamData();
        String text = wrapper.getChooseRangeValue();
        if (isTem) {
            text = transferTem + TempUnitHelper.getTargetUnit();
        } else if ("value".equals(wrapper.getType()) && schema != null) {
            int value = Integer.parseInt(String.valueOf(wrapper.getChooseKey()));
            if (isPv) {
                text = ValueRangeHelper.formatPercent(value, schema.getMin(), schema.getMax());
            } else if (isPvRange) {
                text = ValueRangeHelper.formatPercentRange(value, schema.getMin(), schema.getMax());
            } else if (durationS || durationHM) {
                text = DurationFormatter.format(context, value);
            } else {
                text = new BigDecimal(value).movePointLeft(Math.max(schema.getScale(), 0)).toPlainString()
                        + (schema.getUnit() == null ? "" : schema.getUnit());
            }
        }
        List<String> display = new ArrayList<>();
        display.add(wrapper.getName());
        display.add(text);
        Map<String, List<String>> map = new HashMap<>();
        map.put(String.valueOf(wrapper.getDpId()), display);
        return map;
    }
}
