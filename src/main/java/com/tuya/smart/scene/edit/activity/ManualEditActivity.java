package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Edits the current edit scene as a manual scene: its actions and the action entries.
 */
public class ManualEditActivity extends SceneEditBaseActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ManualEditActivity.class);
    }

    @Override
    protected boolean isManual() {
        return true;
    }

    @Override
    protected boolean isCreate() {
        return false;
    }
}
