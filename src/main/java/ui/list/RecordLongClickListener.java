package ui.list;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import glyph.GlyphFile;

import v7.l_2;

import w7.h_2;

public final class RecordLongClickListener implements View.OnLongClickListener {

    public final RecordAdapter owner;
    public final RecordAdapter.RecordViewHolder holder;

    public RecordLongClickListener(RecordAdapter owner, RecordAdapter.RecordViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Always returns true, so the long press is consumed even when onItemLongClick is null. The
     * view's click listener then does not also fire.
     */
    @Override
    public final boolean onLongClick(View v) {
        RecordAdapter adapterOwner = owner;
        RecordAdapter.RecordViewHolder itemHolder = holder;
        h_2.e(adapterOwner, "this$0");
        h_2.e(itemHolder, "this$1");
        l_2 onItemLongClick = adapterOwner.onItemLongClick;
        if (onItemLongClick != null) {
            ListAdapter adapter = adapterOwner;
            int position = itemHolder.d();
            GlyphFile item = (GlyphFile) adapter.d.f.get(position);

            h_2.d(item, "getItem(bindingAdapterPosition)");
            onItemLongClick.c(item);
        }
        return true;
    }
}
