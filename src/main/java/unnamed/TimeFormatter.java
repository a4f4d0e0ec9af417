package unnamed;

import android.content.Context;

/**
 * Countdown texts.
 */
public class TimeFormatter {

    /**
     * A countdown of this many seconds, written as DurationFormatter does.
     */
    public static String formatCountDown(Context context, int seconds) {
        return DurationFormatter.format(context, seconds);
    }
}
