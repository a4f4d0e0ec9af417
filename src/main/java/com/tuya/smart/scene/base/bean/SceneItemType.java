/*
 * Holds int codes for kinds of scene list item. Manual kinds take 1 to 3, smart kinds 0x10 to
 * 0x12, empty placeholders 0x20 and 0x21, and a group title 0x30, so the upper hex digit separates
 * the families.
 */
package com.tuya.smart.scene.base.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface SceneItemType {

    int SCENE_ITEM_TYPE_MANUAL_NORMAL = 1;

    int SCENE_ITEM_TYPE_MANUAL_RECOMMEND = 2;

    int SCENE_ITEM_TYPE_MANUAL_COLLECTION = 3;

    // The smart codes mirror the manual ones one to one, offset by 0x10 minus 1 (1 to 0x10, 2 to
    // 0x11, 3 to 0x12).
    int SCENE_ITEM_TYPE_SMART_NORMAL = 0x10;

    int SCENE_ITEM_TYPE_SMART_RECOMMEND = 0x11;

    int SCENE_ITEM_TYPE_SMART_COLLECTION = 0x12;

    int SCENE_ITEM_TYPE_MANUAL_EMPTY = 0x20;

    int SCENE_ITEM_TYPE_SMART_EMPTY = 0x21;

    int SCENE_ITEM_TYPE_GROUP_TITLE = 0x30;
}
