package com.tuya.smart.scene.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.main.fragment.SceneMainFragment;

/**
 * The scene tab for the host: an indicator with an icon and the "Smart" label, and a new main
 * fragment on each call (a tab page built again needs its own); entering the tab refreshes the one
 * given last.
 */
public class SceneMainServiceImpl implements SceneMainService {

    private SceneMainFragment fragment;

    @Override
    public View getIndicatorView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.scene_main_tab_indicator, null);
    }

    @Override
    public Fragment getFragment() {
        fragment = new SceneMainFragment();
        return fragment;
    }

    @Override
    public void onTabEnter() {
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public void onTabLeave() {
    }
}
