package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneActionManager;

/**
 * Chooses the notifications of a scene: message to the phone ("appPushTrigger"), phone call
 * ("mobileVoiceSend") and SMS ("smsSend"), preset from isChoosePush, isChoosePhone and
 * isChooseSms. Save replaces the scene's notification actions with the chosen ones.
 */
public class PushOperatorActivity extends Activity {

    private CheckBox pushBox;
    private CheckBox phoneBox;
    private CheckBox smsBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        pushBox = findViewById(R.id.cb_push);
        pushBox.setChecked(getIntent().getBooleanExtra("isChoosePush", false));
        phoneBox = findViewById(R.id.cb_phone);
        phoneBox.setChecked(getIntent().getBooleanExtra("isChoosePhone", false));
        smsBox = findViewById(R.id.cb_sms);
        smsBox.setChecked(getIntent().getBooleanExtra("isChooseSms", false));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        List<SceneTask> tasks = new ArrayList<>();
        if (pushBox.isChecked()) {
            tasks.add(newTask("appPushTrigger"));
        }
        if (phoneBox.isChecked()) {
            tasks.add(newTask("mobileVoiceSend"));
        }
        if (smsBox.isChecked()) {
            tasks.add(newTask("smsSend"));
        }
        // Type 1 is the family of push, phone and SMS actions.
        SceneActionManager.getInstance().replaceActionsByType(getIntent().getStringExtra("extra_scene_id"), tasks, 1);
        finish();
    }

    private static SceneTask newTask(String executor) {
        SceneTask task = new SceneTask();
        task.setActionExecutor(executor);
        return task;
    }
}
