// Stand-in for the app maker's secure preferences utility: plain (unencrypted) SharedPreferences.
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the private preferences file of that name.
 */
public class SecuritySharePreferencesUtil {

    private final SharedPreferences preferences;

    public SecuritySharePreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
