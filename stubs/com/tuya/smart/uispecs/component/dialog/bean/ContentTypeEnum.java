// Stand-in for the app maker's dialog page kinds.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a dialog page shows, and so which content bean it carries.
 */
public enum ContentTypeEnum {
    /** A time in seconds ({@link ContentTypeCountDownBean}). */
    TYPE_COUNT_DOWN,
    /** A time picked as hours and minutes, answered in seconds ({@link ContentTypeCountDownBean}). */
    TYPE_COUNT_DOWN_HM,
    /** A value on a seek bar ({@link ContentTypeSeekBarBean}). */
    TYPE_SEEKBAR,
    /** One item of a list ({@link ContentTypeSingleChooseBean}). */
    TYPE_SINGLECHOOSE,
    /** A colour of a colour-v2 light ({@link ContentTypeLightBean}). */
    TYPE_LIGHT_COLOR_NEW,
    /** A colour of a colour-v1 light ({@link ContentTypeLightBean}). */
    TYPE_LIGHT_COLOR_OLD,
    /** The brightness of a white light ({@link ContentTypeLightBean}). */
    TYPE_LIGHT_WHITE_B,
    /** The brightness and colour temperature of a white light ({@link ContentTypeLightBean}). */
    TYPE_LIGHT_WHITE_BAT
}
