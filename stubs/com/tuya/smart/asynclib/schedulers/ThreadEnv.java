// Stand-in for the app maker's async library schedulers.
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread that Async chains deliver on.
 */
public class ThreadEnv {

    private static final ThreadEnv UI = new ThreadEnv();

    private ThreadEnv() {
    }

    /**
     * The main thread: tasks are posted on the main looper.
     */
    public static ThreadEnv ui() {
        return UI;
    }

    public void execute(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
