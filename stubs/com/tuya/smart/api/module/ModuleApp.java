// Stand-in for the app maker's module base class.
package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * Base class of a module's entry. The host creates the entry with its no-arg constructor and calls
 * {@link #route} with a target name; a module overrides it to open the matching page.
 */
public abstract class ModuleApp {

    /**
     * Opens the page named by target. The base does nothing, so an unknown module ignores routes.
     *
     * @param requestCode above 0 when the caller wants a result (an Activity context is needed)
     */
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }
}
