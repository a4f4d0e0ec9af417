package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The online state of a BLE-mesh device.
 */
public class BleMeshHelper {

    /**
     * Online through the mesh (its gateway) or locally.
     */
    public static boolean isOnline(DeviceBean dev) {
        return isMeshOnline(dev) || Boolean.TRUE.equals(dev.getIsLocalOnline());
    }

    /**
     * Online through the mesh (its gateway).
     */
    public static boolean isMeshOnline(DeviceBean dev) {
        return Boolean.TRUE.equals(dev.getIsOnline());
    }
}
