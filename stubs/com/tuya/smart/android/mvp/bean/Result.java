// Stand-in for the app maker's MVP result bean.
package com.tuya.smart.android.mvp.bean;

/**
 * The error message of a failed model call, sent as a handler message's obj.
 */
public class Result {

    private final String error;

    public Result(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
