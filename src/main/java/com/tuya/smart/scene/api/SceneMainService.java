package com.tuya.smart.scene.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The scene tab as the host sees it: its indicator, its fragment and the tab's enter and leave.
 * The host finds the implementation through the service manager.
 */
public interface SceneMainService {

    View getIndicatorView(Context context);

    Fragment getFragment();

    void onTabEnter();

    void onTabLeave();
}
