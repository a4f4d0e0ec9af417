// Stand-in for the app maker's spinning icon.
package com.tuya.smart.uispecs.component.rotateImg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that spins around its centre, one turn a second, between {@link #startAnim()} and
 * {@link #stopAnim()}.
 */
public class RotateImage extends ImageView {

    private static final long TURN_MILLIS = 1000;

    public RotateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts spinning; does nothing while already spinning, so rebinding a row does not restart it.
     */
    public void startAnim() {
        if (getAnimation() != null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(TURN_MILLIS);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
