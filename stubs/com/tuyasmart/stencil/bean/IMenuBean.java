// Stand-in for the app maker's menu data bean: the data object attached to a menu row.
package com.tuyasmart.stencil.bean;

/**
 * Data attached to a {@link MenuBean}; a concrete class despite its name.
 */
public class IMenuBean {
}
