package listener;

import android.view.View;

import com.taltato.glyph.composer.ui.widget.RecordPanelView;

import glyph.composer.RecordKey;

import kotlin.jvm.functions.Function1;

/** Click of the record panel's key at index (its place in keyViews): reports that RecordKey. */
public final class RecordPanelKeyClickListener implements View.OnClickListener {
    public final RecordPanelView view;
    public final int index;

    public RecordPanelKeyClickListener(RecordPanelView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Function1<? super RecordKey, ?> listener = this.view.onRecordKeyPressListener;
        if (listener != null) {
            listener.invoke(RecordKey.values()[this.index]);
        }
    }
}
