// Stand-in for the app maker's home SDK entry point.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry point of the home SDK. {@link #loadData(String)} replaces the whole in-memory cloud
 * (homes with rooms, devices, groups, scenes and scene logs, in the format of
 * src/example/resources/home.json, which the README describes); every handle handed out here
 * reads that data. Cloud calls of the home and scene manager answer by a post on the main looper,
 * as a network reply would arrive later; device and group controllers answer synchronously.
 */
public class TuyaHomeSdk {

    private static long currentHomeId;
    /** The homes of the cloud by id. */
    private static final Map<Long, HomeBean> HOMES = new LinkedHashMap<>();
    /** Homes loaded by getHomeDetail: what getHomeBean answers. */
    private static final Map<Long, HomeBean> HOME_CACHE = new HashMap<>();
    private static final Map<String, DeviceBean> DEVICES = new LinkedHashMap<>();
    private static final Map<Long, GroupBean> GROUPS = new LinkedHashMap<>();
    private static final Map<Long, List<SceneBean>> SCENES = new HashMap<>();
    /** Scene logs of each home, newest first. */
    private static final Map<Long, List<SceneLogResBean.SceneLog>> LOGS = new HashMap<>();
    /** Log details by "homeId/eventId". */
    private static final Map<String, List<SceneLogDetailBean>> LOG_DETAILS = new HashMap<>();
    /** The local scene ids of each Zigbee gateway ("gatewaySceneIds" of its device), by its id. */
    private static final Map<String, SceneIdBean> GATEWAY_SCENE_IDS = new HashMap<>();

    private TuyaHomeSdk() {
    }

    /**
     * Replaces the in-memory cloud with the data of the JSON file and empties the home cache.
     */
    public static void loadData(String json) {
        HOMES.clear();
        HOME_CACHE.clear();
        DEVICES.clear();
        GROUPS.clear();
        SCENES.clear();
        LOGS.clear();
        LOG_DETAILS.clear();
        GATEWAY_SCENE_IDS.clear();
        JSONObject root = JSON.parseObject(json);
        currentHomeId = root.getLongValue("currentHomeId");
        for (JSONObject h : list(root, "homes", JSONObject.class)) {
            HomeBean home = new HomeBean();
            home.setHomeId(h.getLongValue("homeId"));
            home.setName(h.getString("name"));
            home.setAdmin(h.getBooleanValue("admin"));
            home.setRooms(list(h, "rooms", RoomBean.class));
            for (JSONObject d : list(h, "devices", JSONObject.class)) {
                DeviceBean device = parseDevice(d);
                DEVICES.put(device.devId, device);
                home.getDeviceList().add(device);
            }
            for (JSONObject g : list(h, "groups", JSONObject.class)) {
                GroupBean group = parseGroup(g);
                GROUPS.put(group.getId(), group);
                home.getGroupList().add(group);
            }
            HOMES.put(home.getHomeId(), home);
            SCENES.put(home.getHomeId(), list(h, "scenes", SceneBean.class));
            List<SceneLogResBean.SceneLog> logs = new ArrayList<>();
            for (JSONObject l : list(h, "sceneLogs", JSONObject.class)) {
                SceneLogResBean.SceneLog log = l.toJavaObject(SceneLogResBean.SceneLog.class);
                if (log.getExecTime() <= 0) {
                    // A time of 0 or less counts back from now, so a data file's logs stay recent.
                    log.setExecTime(System.currentTimeMillis() + log.getExecTime());
                }
                logs.add(log);
                LOG_DETAILS.put(home.getHomeId() + "/" + log.getEventId(), list(l, "details", SceneLogDetailBean.class));
            }
            Collections.sort(logs, new Comparator<SceneLogResBean.SceneLog>() {
                @Override
                public int compare(SceneLogResBean.SceneLog a, SceneLogResBean.SceneLog b) {
                    // Newest first; of two logs of the same time, the greater event id first.
                    if (isOlder(b, a.getExecTime(), a.getEventId())) {
                        return -1;
                    }
                    return isOlder(a, b.getExecTime(), b.getEventId()) ? 1 : 0;
                }
            });
            LOGS.put(home.getHomeId(), logs);
        }
    }

    /**
     * The data file's currentHomeId, or 0 when no data was loaded.
     */
    public static long getCurrentHomeId() {
        return currentHomeId;
    }

    /**
     * A handle on the home; an unknown id gives a handle whose getHomeDetail fails.
     */
    public static ITuyaHome newHomeInstance(long homeId) {
        return new ITuyaHome(homeId, HOMES.get(homeId), HOME_CACHE);
    }

    public static DataManager getDataInstance() {
        return new DataManager();
    }

    public static SceneManager getSceneManagerInstance() {
        return new SceneManager();
    }

    public static Group newGroupInstance(long groupId) {
        return new Group(groupId);
    }

    /**
     * A controller of the device; publishDps answers synchronously.
     */
    public static ITuyaDevice newDeviceInstance(final String devId) {
        return new ITuyaDevice() {
            @Override
            public void publishDps(String dps, IResultCallback callback) {
                List<DeviceBean> targets = new ArrayList<>();
                if (DEVICES.containsKey(devId)) {
                    targets.add(DEVICES.get(devId));
                }
                apply(targets, dps, callback);
            }
        };
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new MeshDevice(meshId);
    }

    public static ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new MeshDevice(meshId);
    }

    /**
     * The local cache of devices and groups: every device and group of the loaded data.
     */
    public static class DataManager {

        /**
         * Null for an unknown or null id. The same bean every time, so published dps show in it.
         */
        public DeviceBean getDeviceBean(String devId) {
            return DEVICES.get(devId);
        }

        public GroupBean getGroupBean(long groupId) {
            return GROUPS.get(groupId);
        }

        /**
         * The dp id → schema map of the device; empty for an unknown device.
         */
        public Map<String, SchemaBean> getSchema(String devId) {
            DeviceBean device = getDeviceBean(devId);
            return device == null ? new HashMap<String, SchemaBean>() : device.getSchemaMap();
        }

        /**
         * The local scene ids of each Zigbee gateway, by the gateway's id (a sub-device's meshId).
         */
        public Map<String, SceneIdBean> getGatewaySceneIds() {
            return new HashMap<>(GATEWAY_SCENE_IDS);
        }
    }

    /**
     * The scene and scene log cloud API. The cloud calls answer on the main looper; an unknown
     * home answers onError("HOME_NOT_FOUND", ...).
     */
    public static class SceneManager {

        /**
         * Copies of the home's scenes, so changes made by the module stay out of the cloud.
         */
        public void getSceneList(final long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<SceneBean> scenes = SCENES.get(homeId);
                    if (scenes == null) {
                        callback.onError("HOME_NOT_FOUND", "home " + homeId + " not found");
                    } else {
                        callback.onSuccess(JSON.parseArray(JSON.toJSONString(scenes), SceneBean.class));
                    }
                }
            });
        }

        /**
         * One page of the home's logs executed within [startTime, endTime], newest first, at most
         * size of them. With a non-empty lastId the page starts strictly after the log of
         * (lastRecordTime, lastId) in that order.
         */
        public void getSceneLogs(final long homeId, final long startTime, final long endTime, final int size,
                                 final String lastId, final long lastRecordTime,
                                 final ITuyaResultCallback<SceneLogResBean> callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<SceneLogResBean.SceneLog> logs = LOGS.get(homeId);
                    if (logs == null) {
                        callback.onError("HOME_NOT_FOUND", "home " + homeId + " not found");
                        return;
                    }
                    List<SceneLogResBean.SceneLog> page = new ArrayList<>();
                    for (SceneLogResBean.SceneLog log : logs) {
                        if (page.size() >= size) {
                            break;
                        }
                        boolean inWindow = log.getExecTime() >= startTime && log.getExecTime() <= endTime;
                        boolean afterLast = lastId == null || lastId.isEmpty() || isOlder(log, lastRecordTime, lastId);
                        if (inWindow && afterLast) {
                            page.add(log);
                        }
                    }
                    SceneLogResBean result = new SceneLogResBean();
                    result.setDatas(page);
                    callback.onSuccess(result);
                }
            });
        }

        /**
         * The per-action results of one execution of the home; an unknown event gives an empty
         * list. The time window and type are not needed to find the event here and are ignored.
         */
        public void getSceneLogDetail(final long homeId, final String eventId, long startTime, long endTime, int type,
                                      final ITuyaResultCallback<ArrayList<SceneLogDetailBean>> callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!LOGS.containsKey(homeId)) {
                        callback.onError("HOME_NOT_FOUND", "home " + homeId + " not found");
                        return;
                    }
                    List<SceneLogDetailBean> details = LOG_DETAILS.get(homeId + "/" + eventId);
                    callback.onSuccess(details == null ? new ArrayList<SceneLogDetailBean>() : new ArrayList<>(details));
                }
            });
        }

        /**
         * A "dpIssue" action that sets the dps of the device (synchronous, no cloud call).
         */
        public SceneTask createDpTask(String devId, Map<String, Object> dps) {
            SceneTask task = new SceneTask();
            task.setActionExecutor("dpIssue");
            task.setEntityId(devId);
            DeviceBean device = DEVICES.get(devId);
            if (device != null) {
                task.setEntityName(device.getName());
            }
            task.setExecutorProperty(dps);
            return task;
        }

        /**
         * Switches the automation of this id on or off in the cloud (synchronous, no answer).
         */
        public void enableScene(String sceneId, boolean enabled) {
            for (List<SceneBean> scenes : SCENES.values()) {
                for (SceneBean scene : scenes) {
                    if (sceneId != null && sceneId.equals(scene.getId())) {
                        scene.setEnabled(enabled);
                    }
                }
            }
        }

        /**
         * Takes the scene of this id out of the home's scene list (synchronous, no answer).
         */
        public void deleteScene(long homeId, String sceneId) {
            List<SceneBean> scenes = SCENES.get(homeId);
            for (int i = 0; scenes != null && i < scenes.size(); i++) {
                if (sceneId != null && sceneId.equals(scenes.get(i).getId())) {
                    scenes.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * A controller of a group: publishDps sends the dps to each online member.
     */
    public static class Group {

        private final long groupId;

        Group(long groupId) {
            this.groupId = groupId;
        }

        /**
         * Synchronous: success when at least one member took the dps, onError("OFFLINE", ...)
         * when none is online, onError("GROUP_NOT_FOUND", ...) for an unknown group.
         */
        public void publishDps(String dps, IResultCallback callback) {
            GroupBean group = GROUPS.get(groupId);
            if (group == null) {
                callback.onError("GROUP_NOT_FOUND", "group " + groupId + " not found");
            } else {
                apply(group.getDeviceBeans(), dps, callback);
            }
        }
    }

    /**
     * A Bluetooth or SIG mesh: nodes are addressed by nodeId, groups by localId, within the mesh.
     * The category travels with the address in the real mesh and is not needed here.
     */
    private static class MeshDevice implements ITuyaBlueMeshDevice {

        private final String meshId;

        MeshDevice(String meshId) {
            this.meshId = meshId;
        }

        @Override
        public void publishDps(String nodeId, String category, String dps, IResultCallback callback) {
            List<DeviceBean> targets = new ArrayList<>();
            for (DeviceBean device : DEVICES.values()) {
                if (meshId != null && meshId.equals(device.getMeshId())
                        && nodeId != null && nodeId.equals(device.getNodeId())) {
                    targets.add(device);
                }
            }
            apply(targets, dps, callback);
        }

        @Override
        public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
            List<DeviceBean> targets = new ArrayList<>();
            for (GroupBean group : GROUPS.values()) {
                if (meshId != null && meshId.equals(group.getMeshId())
                        && localId != null && localId.equals(group.getLocalId())) {
                    targets.addAll(group.getDeviceBeans());
                }
            }
            apply(targets, dps, callback);
        }
    }

    /**
     * Puts the dps of the JSON object into the dps map of each target that is online (in the cloud
     * or on the local network) and answers synchronously: success when at least one took them.
     */
    private static void apply(List<DeviceBean> targets, String dpsJson, IResultCallback callback) {
        if (targets.isEmpty()) {
            callback.onError("DEVICE_NOT_FOUND", "no such device");
            return;
        }
        JSONObject dps = JSON.parseObject(dpsJson);
        boolean sent = false;
        for (DeviceBean device : targets) {
            if (Boolean.TRUE.equals(device.getIsOnline()) || Boolean.TRUE.equals(device.getIsLocalOnline())) {
                device.getDps().putAll(dps);
                sent = true;
            }
        }
        if (sent) {
            callback.onSuccess();
        } else {
            callback.onError("OFFLINE", "device offline");
        }
    }

    /**
     * Whether the log comes after the log of (time, eventId) in newest-first order: older, or as old
     * with a smaller event id.
     */
    private static boolean isOlder(SceneLogResBean.SceneLog log, long time, String eventId) {
        String id = log.getEventId() == null ? "" : log.getEventId();
        return log.getExecTime() < time || log.getExecTime() == time && id.compareTo(eventId == null ? "" : eventId) < 0;
    }

    private static DeviceBean parseDevice(JSONObject d) {
        DeviceBean device = new DeviceBean();
        device.devId = d.getString("devId");
        device.name = d.getString("name");
        device.setIconUrl(d.getString("iconUrl"));
        device.setIsOnline(d.getBooleanValue("isOnline"));
        device.setIsLocalOnline(d.getBooleanValue("isLocalOnline"));
        device.setBleMesh(d.getBooleanValue("bleMesh"));
        device.setSigMesh(d.getBooleanValue("sigMesh"));
        device.setZigBeeSubDev(d.getBooleanValue("zigBeeSubDev"));
        device.setMeshId(d.getString("meshId"));
        device.setNodeId(d.getString("nodeId"));
        device.setCategory(d.getString("category"));
        device.setUiid(d.getString("uiid"));
        Map<String, SchemaBean> schemaMap = new LinkedHashMap<>();
        for (SchemaBean schema : list(d, "schema", SchemaBean.class)) {
            schemaMap.put(schema.getId(), schema);
        }
        device.setProductBean(new ProductBean(schemaMap, d.getIntValue("capability")));
        JSONObject dps = d.getJSONObject("dps");
        device.setDps(dps == null ? new HashMap<String, Object>() : new HashMap<String, Object>(dps));
        device.setSchemaExt((Map) d.getJSONObject("schemaExt"));
        if (d.containsKey("gatewaySceneIds")) {
            GATEWAY_SCENE_IDS.put(device.devId, d.getObject("gatewaySceneIds", SceneIdBean.class));
        }
        return device;
    }

    private static GroupBean parseGroup(JSONObject g) {
        GroupBean group = new GroupBean();
        group.setId(g.getLongValue("id"));
        group.setName(g.getString("name"));
        group.setIconUrl(g.getString("iconUrl"));
        group.setMeshId(g.getString("meshId"));
        group.setLocalId(g.getString("localId"));
        group.setCategory(g.getString("category"));
        List<DeviceBean> members = new ArrayList<>();
        for (String devId : list(g, "devIds", String.class)) {
            if (DEVICES.containsKey(devId)) {
                members.add(DEVICES.get(devId));
            }
        }
        group.setDeviceBeans(members);
        return group;
    }

    private static <T> List<T> list(JSONObject object, String key, Class<T> type) {
        JSONArray array = object.getJSONArray(key);
        return array == null ? new ArrayList<T>() : new ArrayList<>(array.toJavaList(type));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
