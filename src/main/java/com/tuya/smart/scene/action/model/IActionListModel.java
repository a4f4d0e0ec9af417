package com.tuya.smart.scene.action.model;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.List;

/**
 * The functions (dps) of one device or group that a scene action can set, with the values chosen
 * so far.
 */
public interface IActionListModel {

    /**
     * All function wrappers of the device or group (empty before loading).
     */
    List<ActionBeanWrapper> getFunctionWrappers();

    /**
     * The wrappers with this id (the dp id); empty, never null, when there are none.
     */
    List<ActionBeanWrapper> getFunctionWrappers(int functionId);

    /**
     * Applies changed function values (a Map of dp id to value) to the wrappers; true if any
     * wrapper's chosen value changed.
     */
    boolean applyValues(Object data);
}
