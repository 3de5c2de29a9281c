package ui.bottombar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int offset;

    public FabTranslateCallback(final BottomAppBar bottomBar, final int offset) {
        super();
        this.bottomBar = bottomBar;
        this.offset = offset;
    }

    /**
     * Sets the button's translationX from bottomBar.A(offset), then passes k a listener whose b
     * only calls getClass() on the bar.
     */
    @Override
    public final void onHidden(final FloatingActionButton button) {
        button.setTranslationX(this.bottomBar.A(this.offset));
        button.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown(final FloatingActionButton fab) {
                FabTranslateCallback.this.bottomBar.getClass();
            }
        });
    }
}
