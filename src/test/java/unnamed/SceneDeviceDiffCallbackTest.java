package unnamed;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneDeviceDiffCallbackTest {

    private static SceneDeviceBean row(String id, boolean online) {
        SceneDeviceBean b = new SceneDeviceBean();
        b.setId(id);
        b.setName("name " + id);
        b.setOnline(online);
        return b;
    }

    @Test
    public void rowsMatchByIdAndChangeByContent() {
        SceneDeviceDiffCallback cb = new SceneDeviceDiffCallback(
                Arrays.asList(row("lamp1", true), row("plug1", true), row("5", true)),
                Arrays.asList(row("lamp1", true), row("plug1", false), row("heater1", true)));
        assertTrue(cb.areItemsTheSame(0, 0) && cb.areContentsTheSame(0, 0));
        assertTrue(cb.areItemsTheSame(1, 1));
        assertFalse(cb.areContentsTheSame(1, 1));
        assertFalse(cb.areItemsTheSame(2, 2));

        final List<String> ops = new ArrayList<>();
        DiffUtil.calculateDiff(cb).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int p, int n) { ops.add("+" + p); }
            public void onRemoved(int p, int n) { ops.add("-" + p); }
            public void onMoved(int from, int to) { ops.add(from + ">" + to); }
            public void onChanged(int p, int n, Object payload) { ops.add("~" + p); }
        });
        assertEquals(Arrays.asList("-2", "+2", "~1"), ops);
    }
}
