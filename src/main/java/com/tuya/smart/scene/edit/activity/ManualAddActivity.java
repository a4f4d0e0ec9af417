package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Creates a manual scene: a new empty scene becomes the current edit scene, then it is edited
 * like any manual scene. Nothing saves it to the cloud.
 */
public class ManualAddActivity extends SceneEditBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ManualAddActivity.class);
    }

    @Override
    protected boolean isManual() {
        return true;
    }

    @Override
    protected boolean isCreate() {
        return true;
    }
}
