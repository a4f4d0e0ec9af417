/*
 * Offers two pickers bounded to 0-59 and, on save, turns their values into one delay action added
 * to the scene, then closes. For example, 1 minute and 30 seconds give minutes "1" and seconds
 * "30".
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.SceneActionManager;

/**
 * Picks a delay of 0-59 minutes and 0-59 seconds; save adds a "delay" action with the two values
 * as Strings ("minutes", "seconds") to the scene of extra_scene_id.
 */
public class DelayActivity extends Activity {

    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);
        minutePicker = findViewById(R.id.np_minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        secondPicker = findViewById(R.id.np_seconds);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Map<String, Object> executorProperty = new HashMap<>();
        // SceneDeviceTaskAdapter reads both values as Strings.
        executorProperty.put("minutes", String.valueOf(minutePicker.getValue()));
        executorProperty.put("seconds", String.valueOf(secondPicker.getValue()));
        SceneTask task = new SceneTask();
        task.setActionExecutor("delay");
        task.setExecutorProperty(executorProperty);
        // The scene id is taken from the intent as it is. finish runs without setResult, so a
        // caller waiting for a result gets RESULT_CANCELED.
        SceneActionManager.getInstance().addAction(getIntent().getStringExtra("extra_scene_id"), task);
        finish();
    }
}
