package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the context the module runs in: the current home, the app manifest's meta-data, texts
 * for conditions and the display hints of a device's dps.
 */
public class MetaDataReader {

    /**
     * The current home's id; 0 when there is none.
     */
    public static long getHomeId() {
        return TuyaHomeSdk.getCurrentHomeId();
    }

    /**
     * The value of the app manifest's application meta-data with this name, or null.
     */
    public static String readMetaData(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The words for a condition operator ("<", "==", ">") followed by a space; any other operator
     * is returned as it is.
     */
    public static String getOperatorText(String op) {
        int res;
        if (TextUtils.equals(op, "<")) {
            res = R.string.scene_operator_less;
        } else if (TextUtils.equals(op, "==")) {
            res = R.string.scene_operator_equal;
        } else if (TextUtils.equals(op, ">")) {
            res = R.string.scene_operator_greater;
        } else {
            return op;
        }
        return MicroContext.getApplication().getString(res) + " ";
    }

    /**
     * The repeat summary of a timer's weekday mask: 7 characters from Sunday to Saturday, "1"
     * where the timer runs. "0000000" reads "Once", "1111111" "Every day", any other mask the
     * short names of its days, e.g. "0100010" gives "Mon Fri".
     */
    public static String getLoopsText(String loops) {
        Context context = MicroContext.getApplication();
        if (!loops.contains("1")) {
            return context.getString(R.string.scene_repeat_once);
        }
        if (!loops.contains("0")) {
            return context.getString(R.string.scene_repeat_every_day);
        }
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                text.append(text.length() > 0 ? " " : "").append(names[Calendar.SUNDAY + i]);
            }
        }
        return text.toString();
    }

    /**
     * The display hints of the device's dps, by dp id, from the device's data; empty for a null
     * device (as for a group).
     */
    public static Map<String, SchemaExt> readSchemaExt(DeviceBean dev) {
        Map<String, SchemaExt> schemaExt = new HashMap<>();
        if (dev != null && dev.getSchemaExt() != null) {
            for (Map.Entry<String, String> entry : dev.getSchemaExt().entrySet()) {
                schemaExt.put(entry.getKey(), new SchemaExt(entry.getValue()));
            }
        }
        return schemaExt;
    }

    /**
     * Whether the dp's value is a duration in seconds.
     */
    public static boolean isSecondDuration(Map<String, SchemaExt> schemaExt, String dpId) {
        return hasInputType(schemaExt, dpId, "countdown");
    }

    /**
     * Whether the dp's value is an hour:minute countdown.
     */
    public static boolean isHourMinuteDuration(Map<String, SchemaExt> schemaExt, String dpId) {
        return hasInputType(schemaExt, dpId, "countdown1");
    }

    /**
     * Whether the dp's schema extension names this input type.
     */
    static boolean hasInputType(Map<String, SchemaExt> schemaExt, String dpId, String inputType) {
        SchemaExt ext = schemaExt == null ? null : schemaExt.get(dpId);
        return ext != null && TextUtils.equals(ext.getInputType(), inputType);
    }
}
