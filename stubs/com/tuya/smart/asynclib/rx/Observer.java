// Stand-in for the app maker's async library observer: receives the values of an Async chain.
package com.tuya.smart.asynclib.rx;

/**
 * Receives each value pushed by an Async chain.
 */
public interface Observer<T> {

    void push(T value);
}
