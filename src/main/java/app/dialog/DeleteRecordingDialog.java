package app.dialog;

import base.BaseMessageDialog;

import com.taltato.glyph.composer.R;

import glyph.GlyphFile;

import java.util.ArrayList;
import java.util.List;

import w7.h_2;

/**
 * Confirms deleting recordings. Only the title reflects how many are selected, and the message
 * always uses the single-recording string.
 */
public final class DeleteRecordingDialog extends BaseMessageDialog {
    public final List<GlyphFile> items;
    public final int deleteCount;

    public DeleteRecordingDialog() {
        this(0);
    }

    // the argument is ignored; the dialog starts with an empty list
    public DeleteRecordingDialog(int flags) {
        this(new ArrayList<>());
    }

    public DeleteRecordingDialog(List<GlyphFile> items) {
        super();
        h_2.e(items, "selectList");
        this.items = items;
        int size = this.items.size();
        // Clamped to at least 1, so an empty list still gets the single title: 0 items count as 1,
        // and 3 stay 3.
        this.deleteCount = size >= 1 ? size : 1;
    }

    @Override
    public final String getMessage() {
        String message = this.y(R.string.delete_recording_dialog_msg_single);
        h_2.d(message, "getString(R.string.delet\u2026ording_dialog_msg_single)");
        return message;
    }

    @Override
    public final String getNegativeText() {
        String text = this.y(17039360);
        h_2.d(text, "getString(android.R.string.cancel)");
        return text;
    }

    @Override
    public final String getNeutralText() {
        return null;
    }

    @Override
    public final String getPositiveText() {
        String text = this.y(R.string.delete_button);
        h_2.d(text, "getString(R.string.delete_button)");
        return text;
    }

    @Override
    public final String getTitleText() {
        int count = this.deleteCount;
        String title;
        Object[] formatArgs;
        // Only counts above 1 use the plural format, which takes deleteCount as its only argument.
        if (count > 1) {
            formatArgs = new Object[]{count};
            title = this.a0().getResources().getString(R.string.delete_recording_dialog_title_multi, formatArgs);
            h_2.d(title, "{\n            getString(\u2026i, deleteCount)\n        }");
        } else {
            title = this.y(R.string.delete_recording_dialog_title_single);
            h_2.d(title, "{\n            getString(\u2026g_title_single)\n        }");
        }

        return title;
    }
}
