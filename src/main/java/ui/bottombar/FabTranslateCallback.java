package ui.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateCallback extends FloatingActionButton.a_2 {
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
    public final void a(final FloatingActionButton button) {
        button.setTranslationX(this.bottomBar.A(this.offset));
        button.k(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                FabTranslateCallback.this.bottomBar.getClass();
            }
        }, true);
    }
}
