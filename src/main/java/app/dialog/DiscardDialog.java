package app.dialog;

import base.BaseMessageDialog;

import com.taltato.glyph.composer.R;

import w7.h_2;

/**
 * Confirmation before discarding. The positive choice uses the abandon string, and no neutral text
 * is supplied.
 */
public final class DiscardDialog extends BaseMessageDialog {
    @Override
    public final String getMessage() {
        String message = this.y(R.string.dialog_message_discard);
        h_2.d(message, "getString(R.string.dialog_message_discard)");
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
        // Null rather than a string, so only positive and negative texts are provided.
        return null;
    }

    @Override
    public final String getPositiveText() {
        String text = this.y(R.string.abandon);
        h_2.d(text, "getString(R.string.abandon)");
        return text;
    }

    @Override
    public final String getTitleText() {
        String title = this.y(R.string.dialog_title_discard);
        h_2.d(title, "getString(R.string.dialog_title_discard)");
        return title;
    }
}
