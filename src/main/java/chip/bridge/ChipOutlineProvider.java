/*
 * Gives a Material Chip's view an outline taken from its chip drawable, so shadows and clipping
 * follow the drawable's shape.
 */
package chip.bridge;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public final void getOutline(View view, Outline outline) {
        // The drawable is fetched on each call, so a replaced drawable is picked up the next time
        // the outline is queried.
        com.google.android.material.chip.ChipDrawable drawable = (com.google.android.material.chip.ChipDrawable) this.chip.getChipDrawable();
        if (drawable != null) {
            drawable.getOutline(outline);
        } else {
            // No drawable: make the outline fully transparent
            outline.setAlpha(0.0f);
        }
    }
}
