/*
 * Acts as the scene tab of the app's tab bar. It supplies the tab's indicator view and fragment
 * and forwards tab enter and leave events. Each method looks up SceneMainService from the service
 * manager again and delegates to it. When the service is not registered, the view and fragment
 * getters return null and the lifecycle hooks only run the base class behaviour.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;

public class SceneTabWidget extends BaseTabWidget implements ITabGetter {

    @Override
    public View getIndicatorView(Context context) {
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            // The service's view gets an accessibility content description from a string resource
            // before it is returned.
            View view = sceneMainService.getIndicatorView(context);
            view.setContentDescription(context.getResources().getString(R.string.auto_test_tab_smart));
            return view;
        }
        return null;
    }

    @Override
    public Fragment getFragment() {
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            return sceneMainService.getFragment();
        }
        return null;
    }

    @Override
    public void onEnter() {
        // The base class handles entering first, and then the scene service is told that its tab
        // became active.
        super.onEnter();
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            sceneMainService.onTabEnter();
        }
    }

    @Override
    public void onLeave() {
        // As with entering, the base class runs first and the service is notified afterwards.
        super.onLeave();
        SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != sceneMainService) {
            sceneMainService.onTabLeave();
        }
    }
}
