package unnamed;

import android.content.Context;

import com.tuya.smart.scene.R;

/**
 * Writes a duration in seconds as hours, minutes and seconds, leaving out zero parts, e.g. 5415
 * gives "1h30min15s" and 0 gives "0s".
 */
public class DurationFormatter {

    public static String format(Context context, int seconds) {
        StringBuilder text = new StringBuilder();
        if (seconds >= 3600) {
            text.append(seconds / 3600).append(context.getString(R.string.scene_time_unit_hour));
        }
        if (seconds % 3600 >= 60) {
            text.append(seconds % 3600 / 60).append(context.getString(R.string.scene_time_unit_minute));
        }
        if (seconds % 60 != 0 || text.length() == 0) {
            text.append(seconds % 60).append(context.getString(R.string.scene_time_unit_second));
        }
        return text.toString();
    }
}
