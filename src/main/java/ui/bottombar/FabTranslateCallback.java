/*
 * Repositions a floating action button while it is out of view: when the hide finishes, onHidden
 * sets translationX to the offset the bar computes for the stored alignment mode, then shows the
 * button again. The move therefore happens between the hide and show animations.
 */
package ui.bottombar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int fabAlignmentMode;

    public FabTranslateCallback(final BottomAppBar bottomBar, final int fabAlignmentMode) {
        super();
        this.bottomBar = bottomBar;
        this.fabAlignmentMode = fabAlignmentMode;
    }

    /**
     * Sets the button's translationX from bottomBar.getFabTranslationX(fabAlignmentMode), then shows
     * it with a listener whose onShown only calls getClass() on the bar.
     */
    @Override
    public final void onHidden(final FloatingActionButton button) {
        button.setTranslationX(this.bottomBar.getFabTranslationX(this.fabAlignmentMode));
        button.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown(final FloatingActionButton fab) {
                FabTranslateCallback.this.bottomBar.getClass();
            }
        });
    }
}
