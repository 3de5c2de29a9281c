package ui.bottombar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.taltato.glyph.composer.R;

/**
 * A Material BottomAppBar with the state its animator listeners touch made reachable: Material
 * keeps the running mode and menu animators (a0_3, b0), the pending menu (i0), the menu
 * translation (D) and the FAB offset (A) private.
 */
public class BottomAppBar extends com.google.android.material.bottomappbar.BottomAppBar {
    public Animator a0_3;
    public Animator b0;
    public int i0;

    public BottomAppBar(Context context) {
        super(context);
    }

    public BottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the menu to where it sits for the FAB mode; after a menu swap, once it is laid out. */
    public void D(ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached, boolean afterMenuSwap) {
        Runnable move = () -> menuView.setTranslationX(getActionMenuViewTranslationX(menuView, fabAlignmentMode, fabAttached));
        if (afterMenuSwap) {
            menuView.post(move);
        } else {
            move.run();
        }
    }

    /** The FAB's horizontal offset from the centre for the mode: none when centred, else toward the end. */
    public float A(int fabAlignmentMode) {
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
