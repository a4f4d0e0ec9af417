// Stand-in for the app maker's async library's promise types.
package com.tuya.smart.asynclib.rx;

/**
 * Holder of the promise types.
 */
public class Attaches {

    /**
     * Work that produces a value and hands it to resolve, at once or later.
     */
    public interface Promise<T> {

        void call(Resolve<T> resolve);

        /**
         * Receives the value of a promise.
         */
        interface Resolve<T> {
            void resolve(T value);
        }
    }
}
