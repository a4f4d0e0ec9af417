/*
 * Holds one scene (manual or automated) for display and editing, mostly built from an SDK
 * SceneBean by copying fields and mapping its recommendation coefficient to a 1 to 5 star rating.
 * Whether a scene counts as automated rests only on its condition list being non-empty. equals and
 * hashCode use the same subset of fields, so beans that differ only in star, cover or cache state
 * compare equal. Most fields are public, so direct writes and setter calls change the same state.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.io.Serializable;
import java.util.List;

/**
 * 自动化对象
 */
public class SmartSceneBean extends SceneMenuBean implements Serializable {


    // 手动执行
    @Deprecated
    public static final String ACTIONEXECUTOR_MANUAL = ActionExecutorType.ACTIONEXECUTOR_MANUAL;
    // 开启自动化
    @Deprecated
    public static final String ACTIONEXECUTOR_SMART_ENABLE = ActionExecutorType.ACTIONEXECUTOR_SMART_ENABLE;
    // 关闭自动化
    @Deprecated
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = ActionExecutorType.ACTIONEXECUTOR_SMART_DISEABLE;
    // 推送消息
    @Deprecated
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = ActionExecutorType.ACTIONEXECUTOR_PUSH_MESSAGE;
    // 电话通知
    @Deprecated
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = ActionExecutorType.ACTIONEXECUTOR_PHONE_NOTICE;
    // 短信通知
    @Deprecated
    public static final String ACTIONEXECUTOR_SMS_NOTICE = ActionExecutorType.ACTIONEXECUTOR_SMS_NOTICE;
    /**
     * Each deprecated constant repeats the matching ActionExecutorType string, so either name
     * yields the same value.
     */
    @Deprecated
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = ActionExecutorType.ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE;
    //自动化默认封面色
    public static final String defaultCoverColor = "63A993";
    /**
     * 自动化星级判断临界值
     */
    private static final int ONE_STAR_LIMIT = 20;
    /**
     * Each limit is an exclusive upper bound for its star, except FIVE_STAR_LIMIT, which is
     * inclusive; the constructor applies them in ascending order.
     */
    private static final int TWO_STAR_LIMIT = 40;
    private static final int THREE_STAR_LIMIT = 60;
    private static final int FOUR_STAR_LIMIT = 80;
    private static final int FIVE_STAR_LIMIT = 100;

    /**
     * 是否是推荐场景。默认不是
     */
    public boolean isRecommended = false;


    /**
     * The overriding accessors below read and write these fields directly.
     */
    public String id;
    public String name;
    public String code;
    public boolean enabled;
    public String background;
    public boolean isTop;
    public int matchType;
    public List<SceneCondition> conditions;
    public List<SceneTask> actions;
    public List<PreCondition> preConditions;
    public boolean boundForPanel;
    public boolean localLinkage;
    public boolean newLocalScene;
    public int ruleGenre;
    public String coverIcon;
    public String coverColor;
    public int deviceNum;
    // 自动化特有属性，1-5星级，初始值为0
    public int star;
    // 自动化特有属性，提示文字
    public String recommandDes;
    public long disableTime;
    private boolean boundForWiFiPanel;
    private boolean isCollected;//是否收藏此场景
    private boolean cached;

    /**
     * Leaves every field at its default: lists null, star 0, flags false. The bean therefore
     * counts as manual until conditions are set.
     */
    public SmartSceneBean() {

    }


    /**
     * Copies field by field and assigns the lists SceneBean returns without copying them here.
     * deviceNum, isRecommended and isCollected are not copied and keep their defaults. A null
     * sceneBean throws NullPointerException.
     */
    public SmartSceneBean(SceneBean sceneBean) {
        setId(sceneBean.getId());
        setName(sceneBean.getName());
        setCode(sceneBean.getCode());
        setEnabled(sceneBean.isEnabled());
        setBackground(sceneBean.getBackground());
        setTop(sceneBean.isStickyOnTop());
        setMatchType(sceneBean.getMatchType());
        setConditions(sceneBean.getConditions());
        setActions(sceneBean.getActions());
        setPreConditions(sceneBean.getPreConditions());
        setBoundForPanel(sceneBean.isBoundForPanel());
        setLocalLinkage(sceneBean.isLocalLinkage());
        setRuleGenre(sceneBean.getRuleGenre());
        setNewLocalScene(sceneBean.isNewLocalScene());
        setCoverIcon(sceneBean.getCoverIcon());
        // The cover color comes from the SDK display color, not from defaultCoverColor.
        setCoverColor(sceneBean.getDisplayColor());
        setDisableTime(sceneBean.getDisableTime());
        //设置星级
        if (sceneBean.getRecomCoefficient() < ONE_STAR_LIMIT) {
            // Example: a coefficient of 35 fails < 20, passes < 40 and gets 2 stars. 80 and 100
            // get 5, and any negative value gets 1.
            setStar(1);
        } else if (sceneBean.getRecomCoefficient() < TWO_STAR_LIMIT) {
            setStar(2);
        } else if (sceneBean.getRecomCoefficient() < THREE_STAR_LIMIT) {
            setStar(3);
        } else if (sceneBean.getRecomCoefficient() < FOUR_STAR_LIMIT) {
            setStar(4);
        } else if (sceneBean.getRecomCoefficient() <= FIVE_STAR_LIMIT) {
            setStar(5);
        }
        setRecommandDes(sceneBean.getRecomDescription());
        setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        setCached(sceneBean.isCached());
    }


    /**
     * Null or empty conditions make a scene manual; there is no third state.
     */
    public boolean isManual() {
        return !isSmartScene();
    }

    public boolean isSmartScene() {
        return getConditions() != null && !getConditions().isEmpty();
    }


    public String getRecommandDes() {
        return recommandDes;
    }

    public void setRecommandDes(String recommandDes) {
        this.recommandDes = recommandDes;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public String getCoverIcon() {
        return coverIcon;
    }

    @Override
    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals a SmartSceneBean,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        SmartSceneBean that = (SmartSceneBean) o;

        // Only enabled, isTop, matchType, boundForPanel, localLinkage, id, name, code, background
        // and the three lists are compared. The lists use their own equals, which depends on
        // element order and element equality.
        if (enabled != that.enabled) return false;
        if (isTop != that.isTop) return false;
        if (matchType != that.matchType) return false;
        if (boundForPanel != that.boundForPanel) return false;
        if (localLinkage != that.localLinkage) return false;
        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (code != null ? !code.equals(that.code) : that.code != null)
            return false;
        if (background != null ? !background.equals(that.background)
                : that.background != null)
            return false;
        if (conditions != null ? !conditions.equals(that.conditions)
                : that.conditions != null)
            return false;
        if (actions != null ? !actions.equals(that.actions) : that.actions != null)
            return false;
        return preConditions != null ? preConditions.equals(that.preConditions) : that.preConditions == null;
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal beans hash alike. A field added to
        // one method must be added to the other, or hashed collections will misbehave.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (background != null ? background.hashCode() : 0);
        result = 31 * result + (isTop ? 1 : 0);
        result = 31 * result + matchType;
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        result = 31 * result + (preConditions != null ? preConditions.hashCode() : 0);
        result = 31 * result + (boundForPanel ? 1 : 0);
        result = 31 * result + (localLinkage ? 1 : 0);
        return result;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    /**
     * Set only through setCollected; the SceneBean constructor never touches it.
     */
    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    /**
     * Copied from SceneBean.isCached, and ignored by equals and hashCode.
     */
    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }
}
