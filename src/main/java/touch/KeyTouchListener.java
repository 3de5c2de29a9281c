package touch;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a record key (kind 1): a haptic tap when the finger goes down. Returns false,
 * so the key's own pressed state and click still follow.
 */
public final class KeyTouchListener implements View.OnTouchListener {
    public final int kind;
    public final View view;

    public KeyTouchListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.kind == 1 && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        return false;
    }
}
