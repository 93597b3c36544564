package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Plays a PressEffect on touch and leaves the event to the view, so its click still arrives.
 */
public class PressTouchListener implements View.OnTouchListener {
    public final PressEffect effect;

    public PressTouchListener(PressEffect effect) {
        this.effect = effect;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            effect.animate(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            effect.animate(false);
        }
        return false;
    }
}
