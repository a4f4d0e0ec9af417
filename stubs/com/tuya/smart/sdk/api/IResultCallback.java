// Stand-in for the app maker's plain result callback.
package com.tuya.smart.sdk.api;

/**
 * Receives success, or the error code and message.
 */
public interface IResultCallback {

    void onError(String code, String error);

    void onSuccess();
}
