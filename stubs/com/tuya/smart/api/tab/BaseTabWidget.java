// Stand-in for the app maker's tab base class.
package com.tuya.smart.api.tab;

/**
 * Base of the host's home tabs. The host calls {@link #onEnter()} when the tab is selected and
 * {@link #onLeave()} when another tab is; both do nothing here, subclasses add their work.
 */
public abstract class BaseTabWidget {

    public void onEnter() {
    }

    public void onLeave() {
    }
}
