package ui.bottombar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.taltato.glyph.composer.R;

/**
 * A Material BottomAppBar with the state its animator listeners touch made reachable: Material
 * keeps the running mode and menu animators (modeAnimator, menuAnimator), the pending menu
 * (pendingMenuResId), the menu translation (translateActionMenuView) and the FAB offset
 * (getFabTranslationX) private.
 */
public class BottomAppBar extends com.google.android.material.bottomappbar.BottomAppBar {
    public Animator modeAnimator;
    public Animator menuAnimator;
    public int pendingMenuResId;

    public BottomAppBar(Context context) {
        super(context);
    }

    public BottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the menu to where it sits for the FAB mode; after a menu swap, once it is laid out. */
    public void translateActionMenuView(ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached, boolean afterMenuSwap) {
        Runnable translate = () -> menuView.setTranslationX(getActionMenuViewTranslationX(menuView, fabAlignmentMode, fabAttached));
        if (afterMenuSwap) {
            menuView.post(translate);
        } else {
            translate.run();
        }
    }

    /** The FAB's horizontal offset from the centre for the mode: none when centred, else toward the end. */
    public float getFabTranslationX(int fabAlignmentMode) {
        if (fabAlignmentMode != FAB_ALIGNMENT_MODE_END) {
            return 0;
        }
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int endMargin = getFabAlignmentModeEndMargin() >= 0
                ? getFabAlignmentModeEndMargin()
                : getResources().getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fabOffsetEndMode);
        return (getMeasuredWidth() / 2f - endMargin) * (isRtl ? -1 : 1);
    }
}
