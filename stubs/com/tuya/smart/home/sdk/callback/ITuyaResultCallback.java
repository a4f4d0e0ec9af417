// Stand-in for the app maker's generic cloud callback.
package com.tuya.smart.home.sdk.callback;

/**
 * Receives the result of a cloud call, or the error code and message.
 */
public interface ITuyaResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
