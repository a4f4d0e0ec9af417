package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Edits the current edit scene as an automation: its conditions, its actions and the add entries.
 */
public class SmartEditActivity extends SceneEditBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SmartEditActivity.class);
    }

    @Override
    protected boolean isManual() {
        return false;
    }

    @Override
    protected boolean isCreate() {
        return false;
    }
}
