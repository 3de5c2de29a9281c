/*
 * Long-click handler for a RecordAdapter row: at press time it reads the holder's current binding
 * position, fetches that GlyphFile from the adapter's current list and passes it to
 * onItemLongClick.
 */
package ui.list;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import glyph.GlyphFile;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class RecordLongClickListener implements View.OnLongClickListener {

    public final RecordAdapter owner;
    public final RecordAdapter.RecordViewHolder holder;

    public RecordLongClickListener(RecordAdapter owner, RecordAdapter.RecordViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        RecordAdapter adapterOwner = owner;
        RecordAdapter.RecordViewHolder itemHolder = holder;
        Intrinsics.checkNotNullParameter(adapterOwner, "this$0");
        Intrinsics.checkNotNullParameter(itemHolder, "this$1");
        Function1 onItemLongClick = adapterOwner.onItemLongClick;
        if (onItemLongClick != null) {
            ListAdapter adapter = adapterOwner;
            int position = itemHolder.getBindingAdapterPosition();
            GlyphFile item = (GlyphFile) adapter.getCurrentList().get(position);

            Intrinsics.checkNotNullExpressionValue(item, "getItem(bindingAdapterPosition)");
            onItemLongClick.invoke(item);
        }
        // Returns true even when no callback is set, so every long press is consumed and no click
        // is performed after it.
        return true;
    }
}
