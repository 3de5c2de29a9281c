/*
 * One click listener class serves three uses, chosen by kind at construction: a record row in
 * RecordAdapter (0), a sound item row in SoundPackAdapter (1), and a permission rationale dialog
 * button (any other value). target and payload are untyped and are cast in onClick according to
 * kind, so a mismatched kind and object pair fails with ClassCastException only at click time.
 */
package ui.list;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ListAdapter;

import glyph.GlyphFile;
import glyph.SelectSoundItem;

import com.permissionx.guolindev.dialog.RationaleDialogFragment;
import com.permissionx.guolindev.request.ChainTask;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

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
        // 0 is a record row, 1 is a sound item, and any other kind is a RationaleDialogFragment
        // with a ChainTask.
        switch (kind) {
            // The record is looked up at click time from the holder's current binding position, so
            // a row that has moved since binding still reports its own record; nothing is
            // dispatched while onItemClick is null.
            case 0: {
                RecordAdapter owner = (RecordAdapter) target;
                RecordAdapter.RecordViewHolder holder = (RecordAdapter.RecordViewHolder) payload;

                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Function2 onItemClick = owner.onItemClick;
                if (onItemClick != null) {
                    ListAdapter adapter = owner;
                    int position = holder.getBindingAdapterPosition();
                    GlyphFile item = (GlyphFile) adapter.getCurrentList().get(position);
                    Intrinsics.checkNotNullExpressionValue(item, "getItem(bindingAdapterPosition)");
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    onItemClick.invoke(item, view);
                }
                break;
            }
            case 1: {
                Function1 onSelected = (Function1) target;
                SelectSoundItem item = (SelectSoundItem) payload;

                Intrinsics.checkNotNullParameter(onSelected, "$onSelected");
                Intrinsics.checkNotNullParameter(item, "$item");
                // A view that is already selected ignores the click, so tapping the current choice
                // again does not invoke onSelected.
                if (!view.isSelected()) {
                    onSelected.invoke(item);
                }
                break;
            }
            // Any kind other than 0 and 1 lands here, so target must then be a
            // RationaleDialogFragment and payload a ChainTask.
            default: {
                DialogFragment dialogFragment = (RationaleDialogFragment) target;
                ChainTask chainTask = (ChainTask) payload;

                Intrinsics.checkNotNullParameter(dialogFragment, "$dialogFragment");
                Intrinsics.checkNotNullParameter(chainTask, "$chainTask");
                dialogFragment.dismiss();
                chainTask.finish();
            }
        }
    }
}
