package com.tuya.smart.scene.condition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.scene.R;

/**
 * The picker of location conditions (type 10).
 * The module writes no conditions, so it only shows its title and the condition type (int
 * extra "type") it was opened for.
 */
public class GeofenceSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.scene_condition_geofence_title);
        ((TextView) findViewById(R.id.tv_type)).setText(getString(R.string.scene_condition_type, getIntent().getIntExtra("type", 0)));
    }
}
