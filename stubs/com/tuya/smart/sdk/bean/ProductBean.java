// Stand-in for the app maker's product bean.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * The product of a device: its dp schema and capability flags (8192 marks devices that report no
 * state changes).
 */
public class ProductBean {

    private final SchemaInfo schemaInfo;
    private final int capability;

    public ProductBean(Map<String, SchemaBean> schemaMap, int capability) {
        this.schemaInfo = new SchemaInfo(schemaMap);
        this.capability = capability;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public int getCapability() {
        return capability;
    }

    /**
     * The product's schema: dp id → schema.
     */
    public static class SchemaInfo {

        private final Map<String, SchemaBean> schemaMap;

        SchemaInfo(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }
    }
}
