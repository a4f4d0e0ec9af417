// Stand-in for the app maker's value formatter contract.
package com.tuya.smart.uispecs.component.iview;

/**
 * Formats a raw value string for display, for example with its unit.
 */
public interface UIFormatter {

    String format(String valueStr);
}
