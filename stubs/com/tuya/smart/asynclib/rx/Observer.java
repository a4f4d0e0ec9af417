// Stand-in for the app maker's async library observer.
package com.tuya.smart.asynclib.rx;

/**
 * Receives each value pushed by an Async chain.
 */
public interface Observer<T> {

    void push(T value);
}
