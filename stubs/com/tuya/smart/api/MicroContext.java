// Stand-in for the app maker's application class: gives modules the running Application and the
// service manager that finds the services named in the app manifest.
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.ServiceManager;

/**
 * The host's Application. Hosts extend it; modules reach the application and the registered
 * services through its static methods.
 */
public class MicroContext extends Application {

    private static Application sApplication;
    private static ServiceManager sServiceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    /**
     * The running Application, also when it is not a MicroContext. The process's current
     * application is asked first: under Robolectric each test gets a new Application while this
     * class's statics stay, so the instance kept by onCreate may belong to an earlier test.
     */
    public static Application getApplication() {
        try {
            Object current = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (current instanceof Application) {
                return (Application) current;
            }
        } catch (Exception e) {
            // Not reachable on this platform: use the instance kept by onCreate.
        }
        return sApplication;
    }

    /**
     * The service manager of the running Application. A new one is made when the application
     * changes, so no service outlives the application it was created for.
     */
    public static synchronized ServiceManager getServiceManager() {
        Application application = getApplication();
        if (sServiceManager == null || sServiceManager.getContext() != application) {
            sServiceManager = new ServiceManager(application);
        }
        return sServiceManager;
    }
}
