package app.snackbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.motion.MotionUtils;
import com.google.android.material.snackbar.ContentViewCallback;

import com.taltato.glyph.composer.R;

/**
 * A Material transient bar with the state its listeners read made reachable under Material's own
 * names; Material keeps it private: the content callback, the fade-in, fade-out and slide
 * durations, the bottom, left and right window insets and the margin update. The steps the bar
 * takes once its view is hidden (onViewHidden) or shown (onViewShown) are package-private in
 * Material, so each concrete bar supplies them.
 */
public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>>
        extends com.google.android.material.snackbar.BaseTransientBottomBar<B> {
    public final ContentViewCallback contentViewCallback;
    public final int animationFadeInDuration;
    public final int animationFadeOutDuration;
    public final int animationSlideDuration;
    public int extraBottomMarginWindowInset;
    public int extraLeftMarginWindowInset;
    public int extraRightMarginWindowInset;
    private Rect originalMargins;

    protected BaseTransientBottomBar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
        this.contentViewCallback = contentViewCallback;
        this.animationFadeInDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationLong2, 150);
        this.animationFadeOutDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium1, 75);
        this.animationSlideDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationLong2, 250);
    }

    public abstract void onViewHidden();

    public abstract void onViewShown();

    /** Adds the window insets to the margins the view had first. */
    public void updateMargins() {
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        if (originalMargins == null) {
            originalMargins = new Rect(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        margins.bottomMargin = originalMargins.bottom + extraBottomMarginWindowInset;
        margins.leftMargin = originalMargins.left + extraLeftMarginWindowInset;
        margins.rightMargin = originalMargins.right + extraRightMarginWindowInset;
        getView().requestLayout();
    }
}
