/*
 * Bridges a compound button's checked-state changes to whatever listener the given Chip currently
 * holds.
 */
package chip.bridge;

import android.widget.CompoundButton;


public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the change to the listener set on the chip, if any
        Chip chip = this.chip;
        // The listener is read on every change, so one set later is still reached; with no
        // listener set, the change is dropped.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.onCheckedChangeListener;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
