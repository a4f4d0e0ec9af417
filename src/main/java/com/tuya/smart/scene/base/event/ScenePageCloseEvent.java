package com.tuya.smart.scene.base.event;

import unnamed.ScenePageCloseEventBean;

/**
 * Receives, on the event bus, the request to close the scene pages.
 */
public interface ScenePageCloseEvent {

    void onEvent(ScenePageCloseEventBean eventBean);
}
