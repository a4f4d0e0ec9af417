// Stand-in for the app maker's device controller.
package com.tuya.smart.sdk.api;

/**
 * Controls one device.
 */
public interface ITuyaDevice {

    /**
     * Sends the dps (a JSON object, dp id → value) to the device.
     */
    void publishDps(String dps, IResultCallback callback);
}
