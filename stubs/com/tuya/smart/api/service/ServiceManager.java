// Stand-in for the app maker's service registry.
package com.tuya.smart.api.service;

import android.content.Context;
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

    /**
     * The service registered under interfaceName, or null when the manifest names none.
     *
     * @throws IllegalStateException when the named class cannot be created
     */
    public synchronized Object findServiceByInterface(String interfaceName) {
        if (services.containsKey(interfaceName)) {
            return services.get(interfaceName);
        }
        Object service = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString(interfaceName);
            if (!TextUtils.isEmpty(className)) {
                service = Class.forName(className).getDeclaredConstructor().newInstance();
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the service of " + interfaceName, e);
        }
        services.put(interfaceName, service);
        return service;
    }
}
