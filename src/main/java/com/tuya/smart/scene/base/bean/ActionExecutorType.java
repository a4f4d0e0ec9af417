/*
 * Collects the string codes that name the kinds of action a scene can run, such as triggering or
 * enabling a rule, sending a notice, issuing a device value or waiting. They sit as constants on
 * an annotation that may mark String fields, parameters and methods. SOURCE retention means the
 * mark is dropped at compile time, so nothing checks it at runtime.
 */
package com.tuya.smart.scene.base.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface ActionExecutorType {

    /**
     * 手动执行
     */
    String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    /**
     * 开启自动化
     */
    String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";

    /**
     * 关闭自动化
     */
    String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";

    /**
     * 推送消息
     */
    String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";

    /**
     * 电话通知
     */
    String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";

    /**
     * 短信通知
     */
    String ACTIONEXECUTOR_SMS_NOTICE = "smsSend";

    String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";

    String ACTIONEXECUTOR_DEVICE_HONG_WAI = "irIssue";

    String ACTIONEXECUTOR_DEVICE = "dpIssue";

    String ACTIONEXECUTOR_DELAY = "delay";

    String ACTIONEXECUTOR_IRISSUEVII = "irIssueVii";

    String ACTIONEXECUTOR_TOGGLE = "toggle";
}
