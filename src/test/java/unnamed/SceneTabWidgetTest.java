/*
 * Checks that SceneTabWidget reaches SceneMainService through the manifest's registration. Through
 * it the tab gets an indicator described as "Smart" and a new SceneMainFragment on each call, and
 * onEnter refreshes the fragment most recently created. When the manifest entry is removed, both
 * the indicator and the fragment come back null.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.main.fragment.SceneMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SceneTabWidgetTest {

    private final SceneTabWidget tab = new SceneTabWidget();

    /** The manifest's service gives the indicator and a new main fragment a call; entering refreshes the last. */
    @Test
    public void tabGoesThroughRegisteredService() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View indicator = tab.getIndicatorView(host);
        assertEquals("Smart", indicator.getContentDescription());
        Fragment other = tab.getFragment();
        Fragment fragment = tab.getFragment();
        assertTrue(fragment instanceof SceneMainFragment);
        // Two calls give two instances, so the fragment onEnter reaches is the last one made.
        assertNotSame(other, fragment);
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        // commitNow attaches the fragment at once, so it is in place before onEnter.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        idle();
        // Emptying the scene list means s1 can only reappear if onEnter makes the fragment reload
        // the scenes.
        SceneDataManager.getInstance().setSceneList(new ArrayList<>());
        tab.onEnter();
        idle();
        assertNotNull(SceneDataManager.getInstance().getSceneById("s1"));
    }

    @Test
    public void withoutServiceAnswersNull() {
        Application app = RuntimeEnvironment.getApplication();
        // Removes the service's meta-data key from the app's package info, so the widget finds no
        // registered service.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(SceneMainService.class.getName());
        assertNull(tab.getIndicatorView(app));
        assertNull(tab.getFragment());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
