/*
 * Builds a confirmation dialog for deleting recordings on top of BaseDialogFragment. The
 * overridden getters return a fixed single-recording message, a Cancel negative label, a delete
 * positive label, a null neutral label, and a title chosen by how many recordings the dialog was
 * built with. That count is fixed once, at construction, from the list size.
 */
package app.dialog;

import base.BaseDialogFragment;

import com.taltato.glyph.composer.R;

import glyph.GlyphFile;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteRecordingDialog extends BaseDialogFragment {
    public final List<GlyphFile> items;
    public final int deleteCount;

    /**
     * The no-argument constructor chains through the int constructor, so a dialog created this way
     * also holds an empty list and a deleteCount of 1.
     */
    public DeleteRecordingDialog() {
        this(0);
    }

    // the argument is ignored; the dialog starts with an empty list
    public DeleteRecordingDialog(int flags) {
        this(new ArrayList<>());
    }

    public DeleteRecordingDialog(List<GlyphFile> items) {
        super();
        Intrinsics.checkNotNullParameter(items, "selectList");
        this.items = items;
        int size = this.items.size();
        // deleteCount is the list size floored at 1, so an empty list still counts as one
        // recording, while a list of 3 gives 3.
        this.deleteCount = size >= 1 ? size : 1;
    }

    @Override
    public final String getMessage() {
        String message = this.getString(R.string.delete_recording_dialog_msg_single);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.delet\u2026ording_dialog_msg_single)");
        return message;
    }

    @Override
    public final String getNegativeText() {
        String text = this.getString(android.R.string.cancel);
        Intrinsics.checkNotNullExpressionValue(text, "getString(android.R.string.cancel)");
        return text;
    }

    @Override
    public final String getNeutralText() {
        return null;
    }

    @Override
    public final String getPositiveText() {
        String text = this.getString(R.string.delete_button);
        Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.delete_button)");
        return text;
    }

    @Override
    public final String getTitleText() {
        int count = this.deleteCount;
        String title;
        Object[] formatArgs;
        // Only counts above 1 use the plural title, which is formatted with the count as its
        // argument; a count of 1, including the empty-list case, gets the single title.
        if (count > 1) {
            formatArgs = new Object[]{count};
            title = this.requireContext().getResources().getString(R.string.delete_recording_dialog_title_multi, formatArgs);
            Intrinsics.checkNotNullExpressionValue(title, "{\n            getString(\u2026i, deleteCount)\n        }");
        } else {
            title = this.getString(R.string.delete_recording_dialog_title_single);
            Intrinsics.checkNotNullExpressionValue(title, "{\n            getString(\u2026g_title_single)\n        }");
        }

        return title;
    }
}
