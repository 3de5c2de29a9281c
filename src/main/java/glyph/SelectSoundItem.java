/*
 * One entry in a sound-pack selection list: a SoundPackInfo, its position, and mutable state for
 * selection, the dot indicator and the test key panel. equals and hashCode include the mutable
 * fields, so toggling them changes both results.
 */
package glyph;

import glyph.composer.RecordKey;

import kotlin.jvm.internal.Intrinsics;

public final class SelectSoundItem
{
    public final SoundPackInfo packInfo;
    public final int pos;
    public boolean showDot;
    /**
     * Every item starts with RecordKey.A and can be changed later; equals compares this field by
     * reference.
     */
    public RecordKey testKeyPanel;
    public boolean isSelected;

    public SelectSoundItem(final SoundPackInfo packInfo, final int pos, final boolean isSelected) {
        this.packInfo = packInfo;
        this.pos = pos;
        // The constructor sets only isSelected; showDot and testKeyPanel always start at the same
        // values here.
        this.isSelected = isSelected;
        this.testKeyPanel = RecordKey.A;
        this.showDot = false;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelectSoundItem)) {
            return false;
        }
        final SelectSoundItem selectSoundItem = (SelectSoundItem)o;
        return Intrinsics.areEqual((Object)this.packInfo, (Object)selectSoundItem.packInfo) && this.pos == selectSoundItem.pos && this.isSelected == selectSoundItem.isSelected && this.testKeyPanel == selectSoundItem.testKeyPanel && this.showDot == selectSoundItem.showDot;
    }

    @Override
    public final int hashCode() {
        int result = this.packInfo.hashCode() * 31;
        result = (Integer.hashCode(this.pos) + result) * 31;
        result = (result + (this.isSelected ? 1 : 0)) * 31;
        result = (this.testKeyPanel.hashCode() + result) * 31;
        // The fields are folded in the order packInfo, pos, isSelected, testKeyPanel, showDot,
        // each step multiplied by 31.
        return result + (this.showDot ? 1 : 0);
    }

    @Override
    public final String toString() {
        return new StringBuilder("SelectSoundItem(packInfo=").append(this.packInfo).append(", pos=").append(this.pos).append(", isSelected=").append(this.isSelected).append(", testKeyPanel=").append(this.testKeyPanel).append(", showDot=").append(this.showDot).append(')').toString();
    }
}
