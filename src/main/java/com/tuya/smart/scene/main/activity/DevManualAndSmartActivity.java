/*
 * Shows the scene main fragment filtered to one device. onCreate passes the "devId" extra to
 * SceneMainFragment.newInstance.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.fragment.SceneMainFragment;

/**
 * The scenes and automations of one device: the main scene screen limited to the extra "devId".
 */
public class DevManualAndSmartActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_fragment_host);
        setTitle(R.string.scene_main_device_title);
        // Skipped on recreation so that the restored fragment is not added a second time.
        if (savedInstanceState == null) {
            // This is null when the extra is absent, and it is passed on as is.
            String devId = getIntent().getStringExtra("devId");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_scene_fragment_container, SceneMainFragment.newInstance(devId))
                    .commit();
        }
    }
}
