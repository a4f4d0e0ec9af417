/*
 * Binds LogStatusBean rows into a SceneLogViewHolder and checks the time, the divider, the result
 * label's text, span style and icon, and that only a failure label passes its bean to
 * onExecResultClick. Result 1 shows Succeeded, 2 shows Running, and 0 shows Failed with an
 * underline and a failure icon. A second test checks that SceneLogConverter gives empty lists,
 * never null, for missing input.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Log rows (failure label → onExecResultClick) and converter edge cases
@RunWith(RobolectricTestRunner.class)
public class SceneLogViewHolderTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<LogStatusBean> failureClicks = new ArrayList<>();
    /**
     * Item clicks are ignored, and each failure-label click records its bean so that check can
     * count them.
     */
    private final LogsListAdapter.OnItemClickListener listener = new LogsListAdapter.OnItemClickListener() {
        public void onItemClick(View view, int pos, LogStatusBean bean) { }
        public void onExecResultClick(LogStatusBean bean) { failureClicks.add(bean); }
    };

    private static LogStatusBean log(int result) {
        LogStatusBean b = new LogStatusBean();
        b.setExecuteMessage("Good night");
        b.setDate("08-01 22:00");
        b.setExecuteResult(result);
        return b;
    }

    /** Checks the label, its style and icon, then taps the label. */
    private void check(SceneLogViewHolder h, String label, int icon, int color, boolean failure) {
        TextView result = h.itemView.findViewById(R.id.tv_exec_result);
        assertEquals(label, result.getText().toString());
        // The label holds one ClickableSpan across its text; the test reads the style and the
        // click from it.
        ClickableSpan span = ((Spanned) result.getText()).getSpans(0, label.length(), ClickableSpan.class)[0];
        TextPaint paint = new TextPaint();
        // updateDrawState writes the span's underline and color into the paint, so they can be
        // checked without drawing.
        span.updateDrawState(paint);
        assertEquals(failure, paint.isUnderlineText());
        assertEquals(app.getColor(color), paint.getColor());
        ImageView tag = h.itemView.findViewById(R.id.iv_tag);
        assertEquals(icon, shadowOf(tag.getDrawable()).getCreatedFromResId());
        int before = failureClicks.size();
        span.onClick(result);
        // A tap adds exactly one recorded click for a failure and none for the other results.
        assertEquals(before + (failure ? 1 : 0), failureClicks.size());
    }

    @Test
    public void bindShowsResultLabelIconAndDivider() {
        SceneLogViewHolder h = SceneLogViewHolder.create(new FrameLayout(app));
        View line = h.itemView.findViewById(R.id.view_line);

        // Passing true hides the divider with INVISIBLE, and passing false in the next bind shows
        // it again.
        h.bind(log(1), true, listener);
        assertEquals("08-01 22:00", ((TextView) h.itemView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.INVISIBLE, line.getVisibility());
        check(h, "Succeeded", R.drawable.scene_log_exec_success, R.color.gray_81828B, false);

        h.bind(log(2), false, listener);
        assertEquals(View.VISIBLE, line.getVisibility());
        check(h, "Running", R.drawable.scene_log_exec_success, R.color.gray_81828B, false);

        LogStatusBean failed = log(0);
        h.bind(failed, false, listener);
        check(h, "Failed", R.drawable.scene_log_exec_failure, R.color.scene_log_font_color, true);
        assertSame(failed, failureClicks.get(0));

        // With a null bean the divider stays visible even though true is passed.
        h.bind(null, true, listener);
        assertEquals(View.VISIBLE, line.getVisibility());
    }

    @Test
    public void converterGivesEmptyListsForMissingData() {
        // Empty input gives empty lists, and a detail without exception data still has an empty,
        // not null, exception list.
        assertTrue(SceneLogConverter.convertSceneLogs(new SceneLogResBean()).isEmpty());
        assertTrue(SceneLogConverter.convertSceneLogDetails(null).isEmpty());
        assertTrue(SceneLogConverter.convertExecExceptionDetails(null).isEmpty());
        SceneLogDetail detail = SceneLogConverter.convertSceneLogDetails(Collections.singletonList(new SceneLogDetailBean())).get(0);
        assertTrue(detail.getExecExceptionDetailList().isEmpty());
    }
}
