/*
 * Binds the record button group's layout to typed fields for its close, start and sound pack
 * buttons. inflate builds record_btn_group_layout and hands its root to bind. bind finds
 * close_btn, sound_pack_btn and start_btn in that order and throws at the first one absent, so a
 * binding from bind exists only with all three present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.taltato.glyph.composer.R;

/** The view binding of layout/record_btn_group_layout.xml: its root and the views with an id that the code uses. */
public final class RecordBtnGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView closeBtn;
    @NonNull
    public final MaterialButton soundPackBtn;
    @NonNull
    public final ImageView startBtn;

    /**
     * Takes the views as given, with no checks; bind is the path that guarantees they came from
     * this layout.
     */
    public RecordBtnGroupBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeBtn, @NonNull MaterialButton soundPackBtn, @NonNull ImageView startBtn) {
        this.root = root;
        this.closeBtn = closeBtn;
        this.soundPackBtn = soundPackBtn;
        this.startBtn = startBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecordBtnGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordBtnGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only lends layout params here; attaching happens afterwards, by
        // hand.
        View root = inflater.inflate(R.layout.record_btn_group_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static RecordBtnGroupBinding bind(@NonNull View rootView) {
        // Lookups search below rootView, not rootView itself; a missing id turns into a
        // NullPointerException that names it.
        ImageView closeBtn = ViewBindings.findChildViewById(rootView, R.id.close_btn);
        if (closeBtn == null) {
            throw missing(rootView, R.id.close_btn);
        }
        MaterialButton soundPackBtn = ViewBindings.findChildViewById(rootView, R.id.sound_pack_btn);
        if (soundPackBtn == null) {
            throw missing(rootView, R.id.sound_pack_btn);
        }
        ImageView startBtn = ViewBindings.findChildViewById(rootView, R.id.start_btn);
        if (startBtn == null) {
            throw missing(rootView, R.id.start_btn);
        }
        // The cast requires the top view of record_btn_group_layout to be a ConstraintLayout.
        return new RecordBtnGroupBinding((ConstraintLayout) rootView, closeBtn, soundPackBtn, startBtn);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The message carries the id's resource name in package:type/entry form, so a missing
        // start button shows up as an id/start_btn entry.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
