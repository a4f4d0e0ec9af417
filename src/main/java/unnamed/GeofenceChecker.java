package unnamed;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

/**
 * Whether position (geofence) conditions can be used: only when the app manifest names a
 * non-empty map key ("com.google.android.geo.API_KEY" meta-data). Both checks use this one rule.
 */
public class GeofenceChecker {

    private static final String GEO_API_KEY = "com.google.android.geo.API_KEY";

    public static boolean isGeofenceEnabled() {
        return isAvailable();
    }

    public static boolean isAvailable() {
        return !TextUtils.isEmpty(MetaDataReader.readMetaData(GEO_API_KEY, MicroContext.getApplication()));
    }
}
