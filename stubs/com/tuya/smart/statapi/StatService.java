// Stand-in for the app maker's analytics service.
package com.tuya.smart.statapi;

/**
 * An analytics service looked up through the service manager by this class's name. Hosts of this
 * module register none, so lookups give null and callers skip their events.
 */
public abstract class StatService {

    /**
     * Reports one analytics event.
     */
    public abstract void event(String eventId);
}
