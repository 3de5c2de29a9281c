/*
 * Binds permission_dialog_layout's LinearLayout root with a LinearLayout container, a title
 * TextView, and negative and positive Buttons. inflate creates the tree and calls bind, which
 * resolves the four child ids in turn and throws on the first one absent. The root field is named
 * rootView, the same as bind's parameter, but the two never meet, since bind is static.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;

/** The view binding of layout/permission_dialog_layout.xml: its root and the views with an id that the code uses. */
public final class PermissionDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout customContainer;
    @NonNull
    public final TextView customTitle;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final Button positiveButton;

    /**
     * Assigns the views as given; no lookup or null check happens here.
     */
    public PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout customContainer, @NonNull TextView customTitle, @NonNull Button negativeButton, @NonNull Button positiveButton) {
        this.rootView = rootView;
        this.customContainer = customContainer;
        this.customTitle = customTitle;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root LinearLayout, the view a caller places on screen to show the whole
        // layout.
        return rootView;
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is left unattached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params. It must be non-null if attachToParent
        // is true, since addView is then called on it.
        View root = inflater.inflate(R.layout.permission_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static PermissionDialogBinding bind(@NonNull View rootView) {
        // Checked in the order customContainer, customTitle, negativeButton, positiveButton; only
        // the first missing id is reported.
        LinearLayout customContainer = ViewBindings.findChildViewById(rootView, R.id.customContainer);
        if (customContainer == null) {
            throw missing(rootView, R.id.customContainer);
        }
        TextView customTitle = ViewBindings.findChildViewById(rootView, R.id.customTitle);
        if (customTitle == null) {
            throw missing(rootView, R.id.customTitle);
        }
        Button negativeButton = ViewBindings.findChildViewById(rootView, R.id.negativeButton);
        if (negativeButton == null) {
            throw missing(rootView, R.id.negativeButton);
        }
        // If the view found under positiveButton is not a Button, the assignment throws
        // ClassCastException instead of the missing-view exception.
        Button positiveButton = ViewBindings.findChildViewById(rootView, R.id.positiveButton);
        if (positiveButton == null) {
            throw missing(rootView, R.id.positiveButton);
        }
        // The cast to LinearLayout throws ClassCastException for any other root type, once the
        // four children were found.
        return new PermissionDialogBinding((LinearLayout) rootView, customContainer, customTitle, negativeButton, positiveButton);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives "package:id/entry"; for an id with no resource it throws
        // Resources.NotFoundException, not this NullPointerException.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
