package app.snackbar;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;

import com.taltato.glyph.composer.R;

/**
 * A Material snackbar content layout with its message view (e), action view (f) and content
 * interpolator (g) made reachable; Material keeps them private.
 */
public class SnackbarContentLayout extends com.google.android.material.snackbar.SnackbarContentLayout {
    public TextView e;
    public Button f;
    public final TimeInterpolator g;

    public SnackbarContentLayout(Context context) {
        this(context, null);
    }

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        g = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingEmphasizedInterpolator, AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        e = getMessageView();
        f = getActionView();
    }
}
