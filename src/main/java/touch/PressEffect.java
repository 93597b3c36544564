/*
 * Computes the scale and vertical offset targets for a press or a release and starts a
 * ViewPropertyAnimator toward them.
 */
package touch;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

/**
 * Press animation of one view. Mode 0 shrinks the view by scaleValue percent while pressed, mode
 * 1 moves it down by offsetValue pixels.
 */
public class PressEffect {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Weak, so the effect does not keep a removed view alive. animate does nothing once the view
     * has been collected.
     */
    public final WeakReference<View> viewRef;
    public int mode;
    public float scaleValue;
    public float offsetValue;
    public long pushDuration;
    public long releaseDuration;
    public TimeInterpolator pushInterpolator = DEFAULT_INTERPOLATOR;
    public TimeInterpolator releaseInterpolator = DEFAULT_INTERPOLATOR;

    public PressEffect(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void animate(boolean pressed) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        // Example: scaleValue 10 in mode 0 gives 1 - 10/100 = 0.9 while pressed. On release the
        // scale returns to 1.
        float scale = pressed && mode == 0 ? 1f - scaleValue / 100f : 1f;
        // Scale and offset are both set on every call, so a release undoes both whatever the mode.
        // A new call replaces any running animation of the same properties.
        view.animate().scaleX(scale).scaleY(scale)
                .translationY(pressed && mode == 1 ? offsetValue : 0f)
                .setDuration(pressed ? pushDuration : releaseDuration)
                .setInterpolator(pressed ? pushInterpolator : releaseInterpolator);
    }
}
