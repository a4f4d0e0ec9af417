// Stand-in for the app maker's MVP base presenter.
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of presenters. Messages sent to {@link #mHandler} are handled on the main thread by
 * {@link #handleMessage(Message)}; onDestroy drops the pending ones.
 */
public class BasePresenter implements Handler.Callback {

    protected final Handler mHandler;

    public BasePresenter(Context context) {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Returns whether the message was handled; the base handles none.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
