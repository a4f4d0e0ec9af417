package com.tuya.smart.scene.action.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.fragment.SceneMainFragment;

/**
 * Shows the main scene screen (all scenes and automations of the current home) as a page of its
 * own.
 */
public class HouseSceneActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_fragment_host);
        setTitle(R.string.scene_main_manual_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_scene_fragment_container, new SceneMainFragment())
                    .commit();
        }
    }
}
