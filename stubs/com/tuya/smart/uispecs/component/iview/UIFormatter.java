// Stand-in for the app maker's value formatter contract: turns a raw value into display text.
package com.tuya.smart.uispecs.component.iview;

/**
 * Formats a raw value string for display, for example with its unit.
 */
public interface UIFormatter {

    String format(String valueStr);
}
