// Stand-in for the app maker's service registry: finds a module service by its interface name
// through the app manifest's <meta-data> entries.
package com.tuya.smart.api.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns the implementation registered for a service interface. The app manifest names it as
 * {@code <application><meta-data android:name="<interface class>" android:value="<implementation
 * class>"/>}; the implementation is created once with its no-arg constructor and then reused.
 */
public class ServiceManager {

    private final Context context;
    private final Map<String, Object> services = new HashMap<>();

    public ServiceManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The service registered under interfaceName, or null when the manifest names none.
     *
     * @throws IllegalStateException when the named class cannot be created
     */
    public synchronized Object findServiceByInterface(String interfaceName) {
        if (services.containsKey(interfaceName)) {
            return services.get(interfaceName);
        }
        String className = readImplementationName(interfaceName);
        Object service = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                service = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create service " + className, e);
            }
        }
        services.put(interfaceName, service);
        return service;
    }

    private String readImplementationName(String interfaceName) {
        if (context == null || interfaceName == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(interfaceName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
