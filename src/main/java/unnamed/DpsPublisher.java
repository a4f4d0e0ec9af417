/*
 * Sends data point (dps) command strings to Tuya devices and groups through the Tuya home SDK. It
 * covers three paths: plain cloud or LAN devices and groups, Bluetooth mesh and SIG mesh. It also
 * rewrites raw-typed dp values in place. Each publish is fire-and-forget: the result callbacks are
 * empty or only log, so callers never learn whether a command succeeded. All methods are static
 * and keep no state between calls.
 */
package unnamed;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

public class DpsPublisher {
    /**
     * Publishes to the group as a whole, then again to each member device one by one, so every
     * member is sent the same dps string twice. A null member list skips the per-device pass.
     */
    public static void publishGroupDps(GroupBean group, String dps) {
        TuyaHomeSdk.newGroupInstance(group.getId()).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        List<DeviceBean> deviceBeanList = group.getDeviceBeans();
        if (null != deviceBeanList) {
            for (DeviceBean deviceBean : deviceBeanList) {
                ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(deviceBean.devId);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // A failure of one member device is only logged and does not stop the loop
                        // over the remaining members.
                        L.i("HHHHHH", "error:" + code + ":" + error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }

    /**
     * Multicasts to a Bluetooth mesh group, addressed by the group's local id and category within
     * the mesh that the group's mesh id selects.
     */
    public static void multicastMeshGroupDps(GroupBean group, String dps) {
        ITuyaBlueMeshDevice blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(group.getMeshId());
        blueMeshDevice.multicastDps(group.getLocalId(), group.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Same as the Bluetooth mesh multicast, but it goes through the SIG mesh device instance for
     * the group's mesh id.
     */
    public static void multicastSigMeshGroupDps(GroupBean group, String dps) {
        ITuyaBlueMeshDevice blueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(group.getMeshId());
        blueMeshDevice.multicastDps(group.getLocalId(), group.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Mutates the given map in place and returns nothing. Each entry whose schema type for this
     * device is raw has its value Base64-decoded and replaced by the hex string of the decoded
     * bytes. Entries whose key has no schema, or whose type is not raw, are left as they are.
     */
    public static void convertRawDpsToHex(String devId, Map<String, Object> dps) {
        Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(devId);
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            if (schemaBean != null && schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                // If the value is not a String or cannot be decoded, the exception is printed and
                // the entry keeps its original value.
                try {
                    String val = (String) entry.getValue();
                    // Setting the value through the entry during iteration is allowed because it
                    // changes no keys. Adding or removing keys here would break the loop.
                    entry.setValue(HexUtil.bytesToHexString(Base64.decodeBase64(val.getBytes())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Publishes to a single device by id. Success and failure are both ignored.
     */
    public static void publishDeviceDps(String devId, String dps) {
        ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        tuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Targets one node in a Bluetooth mesh: the device's mesh id picks the mesh, and its node id
     * and category address the node. The outcome is only logged.
     */
    public static void publishBlueMeshDps(DeviceBean bean, String dps) {
        ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(bean.getMeshId());
        meshDevice.publishDps(bean.getNodeId(), bean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("MESHID", error);
            }

            @Override
            public void onSuccess() {
                L.i("MESHID", "suc");
            }
        });
    }

    /**
     * Same as the Bluetooth mesh publish, but through the SIG mesh instance. The callbacks are
     * empty.
     */
    public static void publishSigMeshDps(DeviceBean bean, String dps) {
        ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(bean.getMeshId());
        meshDevice.publishDps(bean.getNodeId(), bean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
