// Stand-in for the app maker's mesh controller.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Controls the devices of one mesh, addressed inside the mesh.
 */
public interface ITuyaBlueMeshDevice {

    /**
     * Sends the dps to the node of that nodeId.
     */
    void publishDps(String nodeId, String category, String dps, IResultCallback callback);

    /**
     * Sends the dps to the members of the mesh group of that localId.
     */
    void multicastDps(String localId, String category, String dps, IResultCallback callback);
}
