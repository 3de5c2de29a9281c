/*
 * Click handler shared by the play panel's two buttons. It reads the panel's listener at click
 * time, does nothing when none is set, and calls onSave for kind 0 and onSetDefault for any other
 * kind.
 */
package panel;

import android.view.View;

import com.taltato.glyph.composer.ui.widget.PlayPanelView;

/** Click of the play panel's save (kind 0) or set-default (kind 1) button. */
public final class PanelClickListener implements View.OnClickListener {
    public final PlayPanelView view;
    public final int kind;

    public PanelClickListener(PlayPanelView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        PlayPanelView.PlayPanelListener listener = this.view.listener;
        if (listener == null) {
            return;
        }
        if (this.kind == 0) {
            listener.onSave();
        } else {
            listener.onSetDefault();
        }
    }
}
