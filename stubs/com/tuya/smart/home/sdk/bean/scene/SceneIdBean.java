// Stand-in for the app maker's gateway scene id bean.
package com.tuya.smart.home.sdk.bean.scene;

/**
 * The gateway id, group id and scene id a Zigbee gateway uses for a scene locally.
 */
public class SceneIdBean {

    private String gwId;
    private String gid;
    private String sid;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
