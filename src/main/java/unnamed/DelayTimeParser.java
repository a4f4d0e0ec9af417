package unnamed;

/**
 * Reads the minutes of a delay action.
 */
public class DelayTimeParser {

    /**
     * Writes the hours into hm[0] and the remaining minutes into hm[1], e.g. "90" gives {1, 30};
     * null or a non-number gives {0, 0}.
     */
    public static void parseMinutes(String minutes, int[] hm) {
        int total = 0;
        try {
            total = Integer.parseInt(minutes);
        } catch (NumberFormatException e) {
            // null or not a number: no delay
        }
        hm[0] = total / 60;
        hm[1] = total % 60;
    }
}
