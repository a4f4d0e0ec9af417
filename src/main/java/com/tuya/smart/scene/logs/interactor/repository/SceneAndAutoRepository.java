package com.tuya.smart.scene.logs.interactor.repository;

/**
 * Marker for the repository of scenes and automations; it declares nothing.
 */
public interface SceneAndAutoRepository {
}
