/*
 * Builds a discard-confirmation dialog on BaseDialogFragment: each getter resolves a string
 * resource for the title, the message, a Cancel negative label and an abandon positive label,
 * while getNeutralText returns null.
 */
package app.dialog;

import base.BaseDialogFragment;

import com.taltato.glyph.composer.R;

import kotlin.jvm.internal.Intrinsics;

public final class DiscardDialog extends BaseDialogFragment {
    @Override
    public final String getMessage() {
        // Fragment.getString resolves through the fragment's context, so these getters throw if
        // they are called while the fragment is not attached.
        String message = this.getString(R.string.dialog_message_discard);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.dialog_message_discard)");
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
        String text = this.getString(R.string.abandon);
        Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.abandon)");
        return text;
    }

    @Override
    public final String getTitleText() {
        String title = this.getString(R.string.dialog_title_discard);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.dialog_title_discard)");
        return title;
    }
}
