// Stand-in for the app maker's async library.
package com.tuya.smart.asynclib;

import com.tuya.smart.asynclib.rx.Attaches;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

/**
 * A chain of one action: {@code Async.action(promise).nextOn(ThreadEnv.ui()).finish(observer)}
 * calls the promise on the calling thread when finish is called, and pushes each resolved value
 * to the observer through the nextOn thread.
 */
public class Async<T> {

    private final Attaches.Promise<T> promise;
    private ThreadEnv env;

    private Async(Attaches.Promise<T> promise) {
        this.promise = promise;
    }

    public static <T> Async<T> action(Attaches.Promise<T> promise) {
        return new Async<>(promise);
    }

    public Async<T> nextOn(ThreadEnv env) {
        this.env = env;
        return this;
    }

    public void finish(final Observer<T> observer) {
        promise.call(new Attaches.Promise.Resolve<T>() {
            @Override
            public void resolve(final T value) {
                env.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.push(value);
                    }
                });
            }
        });
    }
}
