// Stand-in for the app maker's scene precondition bean.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/**
 * A precondition of an automation (such as an effective period). The module only carries the list.
 */
public class PreCondition implements Serializable {
}
