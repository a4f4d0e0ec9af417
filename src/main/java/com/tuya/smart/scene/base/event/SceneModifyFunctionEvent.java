package com.tuya.smart.scene.base.event;

import unnamed.SceneModifyFunctionEventBean;

/**
 * Receives, on the event bus, function values changed elsewhere for the open function list.
 */
public interface SceneModifyFunctionEvent {

    void onEvent(SceneModifyFunctionEventBean eventBean);
}
