/*
 * Hosts the scene-log list fragment for one home. createIntent puts the home id into the intent,
 * and onCreate reads it back to build the fragment.
 */
package com.tuya.smart.scene.logs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.scene.R;

import unnamed.MetaDataReader;
import unnamed.SceneLogsFragment;

/**
 * Shows the scene execution logs of one home (extra "homeId"; the current home when absent).
 */
public class SceneLogsActivity extends FragmentActivity {

    /**
     * The key that createIntent writes and onCreate reads.
     */
    public static final String EXTRA_HOME_ID = "homeId";

    public static Intent createIntent(Context context, long homeId) {
        Intent intent = new Intent(context, SceneLogsActivity.class);
        intent.putExtra(EXTRA_HOME_ID, homeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_fragment_host);
        setTitle(R.string.scene_main_logs_title);
        // When the activity is recreated, the fragment manager restores the fragment by itself.
        // Adding it again would stack a second list.
        if (savedInstanceState == null) {
            // If the extra is missing, MetaDataReader.getHomeId() is used instead.
            long homeId = getIntent().getLongExtra(EXTRA_HOME_ID, MetaDataReader.getHomeId());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_scene_fragment_container, SceneLogsFragment.newInstance(homeId))
                    .commit();
        }
    }
}
