// Stand-in for the app maker's device bean.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * A device: online and mesh flags, mesh address, product schema and the current dp values, which
 * the device controllers change when dps are published.
 */
public class DeviceBean {

    public String devId;
    public String name;
    private String iconUrl;
    private Boolean isOnline;
    private Boolean isLocalOnline;
    private boolean bleMesh;
    private boolean sigMesh;
    private boolean zigBeeSubDev;
    private String meshId;
    private String nodeId;
    private String category;
    private String uiid;
    private ProductBean productBean;
    private Map<String, Object> dps;
    private Map<String, String> schemaExt;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(boolean bleMesh) {
        this.bleMesh = bleMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        this.sigMesh = sigMesh;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean zigBeeSubDev) {
        this.zigBeeSubDev = zigBeeSubDev;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    /**
     * The display hint (input type) of each dp that has one, by dp id; null when none has.
     */
    public Map<String, String> getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(Map<String, String> schemaExt) {
        this.schemaExt = schemaExt;
    }

    /**
     * The dp id → schema map of the device's product.
     */
    public Map<String, SchemaBean> getSchemaMap() {
        return productBean.getSchemaInfo().getSchemaMap();
    }
}
