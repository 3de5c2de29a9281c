package app.snackbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.motion.MotionUtils;
import com.google.android.material.snackbar.ContentViewCallback;

import com.taltato.glyph.composer.R;

/**
 * A Material transient bar with the state its listeners read made reachable; Material keeps it
 * private: the content callback (j), the fade-in, fade-out and slide durations (a, b, c_3), the
 * bottom, left and right window insets (m, n, o) and the margin update (f). The steps the bar
 * takes once its view is hidden (c) or shown (d) are package-private in Material, so each
 * concrete bar supplies them.
 */
public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>>
        extends com.google.android.material.snackbar.BaseTransientBottomBar<B> {
    public final ContentViewCallback j;
    public final int a;
    public final int b;
    public final int c_3;
    public int m;
    public int n;
    public int o;
    private Rect originalMargins;

    protected BaseTransientBottomBar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
        this.j = contentViewCallback;
        this.a = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationLong2, 150);
        this.b = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium1, 75);
        this.c_3 = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationLong2, 250);
    }

    public abstract void c();

    public abstract void d();

    /** Adds the window insets to the margins the view had first. */
    public void f() {
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        if (originalMargins == null) {
            originalMargins = new Rect(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        margins.bottomMargin = originalMargins.bottom + m;
        margins.leftMargin = originalMargins.left + n;
        margins.rightMargin = originalMargins.right + o;
        getView().requestLayout();
    }
}
