package ui.list;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ListAdapter;

import glyph.GlyphFile;
import glyph.SelectSoundItem;

import v7.l_2;
import v7.p_2;

import w7.h_2;

/**
 * One listener for three cases chosen by kind. target and payload must have the types that case
 * casts them to, or onClick throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // 0 is a record row, 1 is a sound item, and any other kind is a z6.b_2 dialog with an
        // a7.b_2 task.
        switch (kind) {
            case 0: {
                RecordAdapter owner = (RecordAdapter) target;
                RecordAdapter.RecordViewHolder holder = (RecordAdapter.RecordViewHolder) payload;

                h_2.e(owner, "this$0");
                h_2.e(holder, "this$1");
                p_2 onItemClick = owner.onItemClick;
                // With no listener set, the click is ignored.
                if (onItemClick != null) {
                    ListAdapter adapter = owner;
                    int position = holder.d();
                    GlyphFile item = (GlyphFile) adapter.d.f.get(position);
                    h_2.d(item, "getItem(bindingAdapterPosition)");
                    h_2.d(view, "it");
                    onItemClick.h(item, view);
                }
                break;
            }
            case 1: {
                l_2 onSelected = (l_2) target;
                SelectSoundItem item = (SelectSoundItem) payload;

                h_2.e(onSelected, "$onSelected");
                h_2.e(item, "$item");
                // Clicking a view that is already selected does not call onSelected again.
                if (!view.isSelected()) {
                    onSelected.c(item);
                }
                break;
            }
            default: {
                DialogFragment dialogFragment = (z6.b_2) target;
                a7.b_2 chainTask = (a7.b_2) payload;

                h_2.e(dialogFragment, "$dialogFragment");
                h_2.e(chainTask, "$chainTask");
                dialogFragment.e0(false, false);
                chainTask.c();
            }
        }
    }
}
