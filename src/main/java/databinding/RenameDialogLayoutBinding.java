/*
 * Gives the rename dialog's content typed access to its edit field and info text. inflate builds
 * rename_dialog_layout, and bind requires renameEditText and then renameInfoText, throwing at the
 * first one absent. Only then is the binding built around the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;

/** The view binding of layout/rename_dialog_layout.xml: its root and the views with an id that the code uses. */
public final class RenameDialogLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final EditText renameEditText;
    @NonNull
    public final TextView renameInfoText;

    /**
     * No checks here; bind is the route that guarantees both views belong to this layout.
     */
    public RenameDialogLayoutBinding(@NonNull LinearLayout root, @NonNull EditText renameEditText, @NonNull TextView renameInfoText) {
        this.root = root;
        this.renameEditText = renameEditText;
        this.renameInfoText = renameInfoText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RenameDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RenameDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Reached with a null parent through the one-argument overload, this inflates without any
        // container layout params.
        View root = inflater.inflate(R.layout.rename_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static RenameDialogLayoutBinding bind(@NonNull View rootView) {
        // These ids are camel case, so a missing field is named as id/renameEditText in the
        // exception message.
        EditText renameEditText = ViewBindings.findChildViewById(rootView, R.id.renameEditText);
        if (renameEditText == null) {
            throw missing(rootView, R.id.renameEditText);
        }
        TextView renameInfoText = ViewBindings.findChildViewById(rootView, R.id.renameInfoText);
        if (renameInfoText == null) {
            throw missing(rootView, R.id.renameInfoText);
        }
        // Throws ClassCastException if the layout's top view is not a LinearLayout.
        return new RenameDialogLayoutBinding((LinearLayout) rootView, renameEditText, renameInfoText);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Builds the exception rather than throwing it, so each caller in bind writes throw and
        // the compiler sees that branch end.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
