package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Loads the functions of the device or group a scene action is being made for: one
 * FunctionListBeanWrapper per writable bool, enum or value dp, ordered by dp id (a group offers the
 * dps all its members have). A light's colour and brightness dps make one light panel function
 * under the colour dp's id and name. In task mode the task presets the values.
 */
public class SceneActionListModel implements IActionListModel {

    static final int WHAT_LOADED = 1201;
    static final int WHAT_FAILED = 1202;

    private final Context context;
    private final Handler handler;
    private final boolean isGroup;
    private final String devId;
    private final long groupId;
    private final String taskData;
    private final List<ActionBeanWrapper> wrappers = new ArrayList<>();

    public SceneActionListModel(Activity activity, Handler handler, boolean isGroup) {
        this.context = activity;
        this.handler = handler;
        this.isGroup = isGroup;
        Intent intent = activity.getIntent();
        devId = intent.getStringExtra("devId");
        groupId = intent.getLongExtra("extra_group_id", 0);
        taskData = intent.getStringExtra("extra_task_data");
    }

    /**
     * Builds the wrappers from the SDK's device data, then sends WHAT_LOADED, or WHAT_FAILED for an
     * unknown device or group or when no function can be set.
     */
    public void load() {
        wrappers.clear();
        Map<String, SchemaBean> schema;
        Set<String> sharedDpIds = null;
        if (isGroup) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (group == null || group.getDeviceBeans() == null || group.getDeviceBeans().isEmpty()) {
                fail(R.string.scene_function_no_group);
                return;
            }
            List<DeviceBean> members = group.getDeviceBeans();
            schema = TuyaHomeSdk.getDataInstance().getSchema(members.get(0).getDevId());
            for (DeviceBean member : members) {
                Map<String, SchemaBean> memberSchema = TuyaHomeSdk.getDataInstance().getSchema(member.getDevId());
                Set<String> ids = memberSchema == null ? Collections.<String>emptySet() : memberSchema.keySet();
                if (sharedDpIds == null) {
                    sharedDpIds = new HashSet<>(ids);
                } else {
                    sharedDpIds.retainAll(ids);
                }
            }
        } else {
            if (TextUtils.isEmpty(devId) || TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                fail(R.string.scene_function_no_device);
                return;
            }
            schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        }
        if (schema != null) {
            // Ordered by dp id number.
            Map<Integer, SchemaBean> byId = new TreeMap<>();
            SchemaBean colour = null;
            for (Map.Entry<String, SchemaBean> entry : schema.entrySet()) {
                if (sharedDpIds != null && !sharedDpIds.contains(entry.getKey())) {
                    continue;
                }
                try {
                    byId.put(Integer.parseInt(entry.getKey()), entry.getValue());
                    colour = String.valueOf(entry.getValue().getCode()).startsWith("colour_data") ? entry.getValue() : colour;
                } catch (NumberFormatException e) {
                    // A dp id that is not a number cannot become a menu tag.
                }
            }
            for (Map.Entry<Integer, SchemaBean> entry : byId.entrySet()) {
                FunctionListBeanWrapper wrapper = buildWrapper(entry.getKey(), entry.getValue(), colour);
                if (wrapper != null) {
                    wrappers.add(wrapper);
                }
            }
        }
        if (wrappers.isEmpty()) {
            fail(R.string.scene_function_none);
            return;
        }
        presetFromTask();
        handler.sendMessage(handler.obtainMessage(WHAT_LOADED));
    }

    private void fail(int errorResId) {
        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, new Result(context.getString(errorResId))));
    }

    /**
     * One wrapper for a writable bool, enum or value dp; null for any other dp (read-only, raw,
     * string, bitmap, or a schema whose property cannot be read), unless it is a light panel dp
     * beside the colour dp.
     */
    private FunctionListBeanWrapper buildWrapper(int dpId, SchemaBean schemaBean, SchemaBean colour) {
        if (schemaBean == null || "ro".equals(schemaBean.getMode())) {
            return null;
        }
        String schemaType = schemaBean.getSchemaType();
        String code = String.valueOf(schemaBean.getCode());
        String lightType = colour == null ? null : schemaBean == colour ? (code.endsWith("_v2") ? "color2" : "color1")
                : code.startsWith("bright_value") ? "bright" : null;
        FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
        try {
            if ("bool".equals(schemaType)) {
                List<String> values = new ArrayList<>();
                values.add(context.getString(R.string.scene_function_on));
                values.add(context.getString(R.string.scene_function_off));
                values.add(context.getString(R.string.scene_function_toggle));
                List<Object> keys = new ArrayList<>();
                keys.add(Boolean.TRUE);
                keys.add(Boolean.FALSE);
                keys.add("toggle");
                wrapper.setRangeValues(values);
                wrapper.setRangeKeys(keys);
            } else if ("enum".equals(schemaType)) {
                JSONObject property = JSON.parseObject(schemaBean.getProperty());
                JSONArray range = property == null ? null : property.getJSONArray("range");
                if (range == null || range.isEmpty()) {
                    return null;
                }
                List<String> values = new ArrayList<>();
                List<Object> keys = new ArrayList<>();
                for (Object item : range) {
                    values.add(String.valueOf(item));
                    keys.add(item);
                }
                wrapper.setRangeValues(values);
                wrapper.setRangeKeys(keys);
            } else if ("value".equals(schemaType)) {
                ValueSchemaBean valueSchema = JSON.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
                if (valueSchema == null) {
                    return null;
                }
                wrapper.setValueSceheamData(valueSchema);
            } else if (lightType == null) {
                return null;
            }
        } catch (RuntimeException e) {
            // A malformed property leaves the dp out.
            return null;
        }
        SchemaBean named = lightType == null ? schemaBean : colour;
        wrapper.setId(lightType == null ? dpId : Integer.parseInt(colour.getId()));
        wrapper.setDpId(dpId);
        wrapper.setName(TextUtils.isEmpty(named.getName()) ? named.getCode() : named.getName());
        wrapper.setType(schemaType);
        wrapper.setFunctionType(lightType == null ? 0 : 1);
        wrapper.setValueType(lightType);
        return wrapper;
    }

    /**
     * In task mode, chooses the task's value for each dp its executor properties name.
     */
    private void presetFromTask() {
        if (TextUtils.isEmpty(taskData)) {
            return;
        }
        SceneTask task = JSON.parseObject(taskData, SceneTask.class);
        if (task.getExecutorProperty() != null) {
            applyValues(task.getExecutorProperty());
        }
    }

    @Override
    public List<ActionBeanWrapper> getFunctionWrappers() {
        return wrappers;
    }

    @Override
    public List<ActionBeanWrapper> getFunctionWrappers(int functionId) {
        List<ActionBeanWrapper> result = new ArrayList<>();
        for (ActionBeanWrapper wrapper : wrappers) {
            if (wrapper.getId() == functionId) {
                result.add(wrapper);
            }
        }
        return result;
    }

    /**
     * data is a Map of dp id to value. Each matching wrapper chooses that value, as its own range
     * key when one has the same text (so "true" chooses the key true).
     */
    @Override
    public boolean applyValues(Object data) {
        if (!(data instanceof Map)) {
            return false;
        }
        Map<?, ?> values = (Map<?, ?>) data;
        boolean changed = false;
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String dpId = String.valueOf(entry.getKey());
            for (ActionBeanWrapper item : wrappers) {
                if (!(item instanceof FunctionListBeanWrapper) || !dpId.equals(String.valueOf(item.getDpId()))) {
                    continue;
                }
                FunctionListBeanWrapper wrapper = (FunctionListBeanWrapper) item;
                Object value = toRangeKey(wrapper, entry.getValue());
                // Compared as text, so 20 and 20L count as the same value.
                if (!String.valueOf(wrapper.getChooseKey()).equals(String.valueOf(value))) {
                    wrapper.setChooseKey(value);
                    changed = true;
                }
            }
        }
        return changed;
    }

    private static Object toRangeKey(FunctionListBeanWrapper wrapper, Object value) {
        List<Object> keys = wrapper.getRangeKeys();
        if (keys != null && value != null) {
            for (Object key : keys) {
                if (String.valueOf(key).equals(String.valueOf(value))) {
                    return key;
                }
            }
        }
        return value;
    }
}
