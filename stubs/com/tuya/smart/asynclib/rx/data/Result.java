// Stand-in for the app maker's async library result pair.
package com.tuya.smart.asynclib.rx.data;

/**
 * A success or a failure; by convention the other one is null.
 */
public class Result<S, F> {

    public final S success;
    public final F failure;

    public Result(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }
}
