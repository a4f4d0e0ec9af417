// Stand-in for the app maker's menu data bean.
package com.tuyasmart.stencil.bean;

/**
 * Data attached to a {@link MenuBean}; a concrete class despite its name.
 */
public class IMenuBean {
}
