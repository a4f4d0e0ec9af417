/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.tuya.smart.scene.widget.interfaces;

public interface OnManualClickListener {
}
