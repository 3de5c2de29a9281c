package listener;

import android.view.View;

import com.taltato.glyph.composer.ui.widget.RecordBtnGroupView;

import kotlin.jvm.functions.Function1;

/**
 * Click of the record button group's start (kind 0) or close (kind 1) button: reports index 0 or
 * 2 to the group's onBtnClickListener (1 is the sound pack button's, see ClickListener).
 */
public final class GroupButtonClickListener implements View.OnClickListener {
    public final RecordBtnGroupView view;
    public final int kind;

    public GroupButtonClickListener(RecordBtnGroupView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Function1<? super Integer, ?> listener = this.view.onBtnClickListener;
        if (listener != null) {
            listener.invoke(this.kind == 0 ? 0 : 2);
        }
    }
}
