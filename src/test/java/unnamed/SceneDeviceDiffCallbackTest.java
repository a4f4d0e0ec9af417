/*
 * Checks that SceneDeviceDiffCallback, given an old and a new row list, pairs rows by id and
 * compares their shown contents, so an online change alone counts as a content change.
 */
package unnamed;

import static org.junit.Assert.*;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneDeviceDiffCallbackTest {

    /**
     * The name follows from the id, so between two rows with the same id only the online flag can
     * differ.
     */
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
        // The ids "5" and "heater1" differ, so these rows are separate items whatever their
        // contents.
        assertFalse(cb.areItemsTheSame(2, 2));

    }
}
