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
 * A Material snackbar content layout with its message view, action view and content interpolator
 * made reachable under Material's own names; Material keeps them private.
 */
public class SnackbarContentLayout extends com.google.android.material.snackbar.SnackbarContentLayout {
    public TextView messageView;
    public Button actionView;
    public final TimeInterpolator contentInterpolator;

    public SnackbarContentLayout(Context context) {
        this(context, null);
    }

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingEmphasizedInterpolator, AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = getMessageView();
        actionView = getActionView();
    }
}
