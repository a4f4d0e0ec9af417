// Stand-in for the app maker's home-tab contract.
package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A tab of the host's home screen: the view shown in the tab bar and the page shown when selected.
 */
public interface ITabGetter {

    View getIndicatorView(Context context);

    Fragment getFragment();
}
