// Stand-in for the app maker's base of dialog page contents.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The content of one dialog page (count-down, seek bar, single choice or light); the page's
 * {@link ContentTypeEnum} says which subclass it is.
 */
public abstract class AbsContentTypeViewBean {
}
