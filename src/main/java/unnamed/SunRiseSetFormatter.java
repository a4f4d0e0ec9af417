package unnamed;

import android.content.Context;

import com.tuya.smart.scene.R;

import java.util.List;

/**
 * Text for a sunrise or sunset condition.
 */
public class SunRiseSetFormatter {

    private static final SunRiseSetFormatter instance = new SunRiseSetFormatter();

    public static SunRiseSetFormatter getInstance() {
        return instance;
    }

    /**
     * expr[0] is a 3-item list whose last item is "sunrise" or "sunset"; that gives "Sunrise" or
     * "Sunset". Any other expression gives "".
     */
    public String format(Context context, List<Object> expr) {
        if (expr == null || expr.isEmpty() || !(expr.get(0) instanceof List)) {
            return "";
        }
        List<?> item = (List<?>) expr.get(0);
        Object value = item.size() == 3 ? item.get(2) : null;
        if ("sunrise".equals(value)) {
            return context.getString(R.string.scene_sunrise);
        } else if ("sunset".equals(value)) {
            return context.getString(R.string.scene_sunset);
        }
        return "";
    }
}
