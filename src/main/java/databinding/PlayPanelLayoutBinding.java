/*
 * Binds play_panel_layout's ConstraintLayout root with its close, save and set-default
 * MaterialButtons and the CoordinatorLayout with id tips_container. inflate creates the tree and
 * passes it to bind, which resolves the four ids in that order and throws on the first absent one.
 * A built binding therefore always holds all four views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.taltato.glyph.composer.R;

/** The view binding of layout/play_panel_layout.xml: its root and the views with an id that the code uses. */
public final class PlayPanelLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton btnClose;
    @NonNull
    public final MaterialButton btnSave;
    @NonNull
    public final MaterialButton btnSetDefault;
    @NonNull
    public final CoordinatorLayout tipsContainer;

    /**
     * Assigns the views as passed; no lookup or check, so direct callers must pass views from this
     * layout.
     */
    public PlayPanelLayoutBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton btnClose, @NonNull MaterialButton btnSave, @NonNull MaterialButton btnSetDefault, @NonNull CoordinatorLayout tipsContainer) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnSave = btnSave;
        this.btnSetDefault = btnSetDefault;
        this.tipsContainer = tipsContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlayPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is unattached and carries no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayPanelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params at this step; it is attached afterwards, and only
        // then is a non-null parent required.
        View root = inflater.inflate(R.layout.play_panel_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static PlayPanelLayoutBinding bind(@NonNull View rootView) {
        // The buttons are checked in the order btn_close, btn_save, btn_set_default; the first
        // missing one is named in the exception.
        MaterialButton btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
        if (btnClose == null) {
            throw missing(rootView, R.id.btn_close);
        }
        MaterialButton btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
        if (btnSave == null) {
            throw missing(rootView, R.id.btn_save);
        }
        MaterialButton btnSetDefault = ViewBindings.findChildViewById(rootView, R.id.btn_set_default);
        if (btnSetDefault == null) {
            throw missing(rootView, R.id.btn_set_default);
        }
        // If the view with id tips_container is not a CoordinatorLayout, the assignment throws
        // ClassCastException rather than the missing-view exception.
        CoordinatorLayout tipsContainer = ViewBindings.findChildViewById(rootView, R.id.tips_container);
        if (tipsContainer == null) {
            throw missing(rootView, R.id.tips_container);
        }
        // The root must be a ConstraintLayout; the cast is tried only after all four lookups
        // succeed.
        return new PlayPanelLayoutBinding((ConstraintLayout) rootView, btnClose, btnSave, btnSetDefault, tipsContainer);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName returns the full "package:id/entry" name, so a missing save button is
        // reported by name, with the message ending in ":id/btn_save".
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
