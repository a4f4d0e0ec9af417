// Stand-in for the app maker's application class.
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.ServiceManager;

/**
 * The host's Application. Hosts extend it; modules reach the application and the registered
 * services through its static methods. Each onCreate (under Robolectric, one a test) replaces both,
 * so no service outlives the application it was created for.
 */
public class MicroContext extends Application {

    private static Application sApplication;
    private static ServiceManager sServiceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        sServiceManager = new ServiceManager(this);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static ServiceManager getServiceManager() {
        return sServiceManager;
    }
}
