/*
 * Tells ListAdapter how GlyphFile rows changed: equal ids mean the same row, full equality means
 * no rebind is needed, and getChangePayload packs the new title and selection flags into a Bundle
 * that RecordAdapter applies in place.
 */
package ui.list;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import glyph.GlyphFile;

import kotlin.jvm.internal.Intrinsics;

public final class RecordDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        GlyphFile oldFile = (GlyphFile) oldItem;
        GlyphFile newFile = (GlyphFile) newItem;
        return Intrinsics.areEqual(oldFile, newFile);
    }

    /**
     * Items count as the same when their ids match; areContentsTheSame then compares their contents.
     */
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        GlyphFile oldFile = (GlyphFile) oldItem;
        GlyphFile newFile = (GlyphFile) newItem;
        return oldFile.id == newFile.id;
    }

    /**
     * Only these three values travel in the payload, so a change to other fields, such as album or
     * date, is not shown until a full bind.
     */
    @Override
    public final Object getChangePayload(Object oldItem, Object newItem) {
        GlyphFile oldFile = (GlyphFile) oldItem;
        GlyphFile newFile = (GlyphFile) newItem;
        Bundle payload = new Bundle();
        boolean isSelect = newFile.isSelect;
        payload.putBoolean("is_select", isSelect);
        payload.putBoolean("is_select_mode", newFile.isSelectMode);
        payload.putString("title_str", newFile.title);
        return payload;
    }
}
