// Stand-in for the app maker's dialog button listener.
package com.tuya.smart.uispecs.component.dialog;

/**
 * Told when a dialog's confirm or cancel button is tapped. Returning true lets the dialog close;
 * false keeps it open.
 */
public interface BooleanConfirmAndCancelListener {

    /**
     * @param value what the dialog picked (see the dialog that calls it), or null
     */
    boolean onConfirm(Object value);

    boolean onCancel(Object value);
}
