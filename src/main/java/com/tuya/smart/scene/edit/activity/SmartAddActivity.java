package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Creates an automation: a new empty scene becomes the current edit scene, then conditions and
 * actions are added to it. Nothing saves it to the cloud.
 */
public class SmartAddActivity extends SceneEditBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SmartAddActivity.class);
    }

    @Override
    protected boolean isManual() {
        return false;
    }

    @Override
    protected boolean isCreate() {
        return true;
    }
}
