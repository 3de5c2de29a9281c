/*
 * Binds progress_controller_layout's ConstraintLayout root with a ProgressView, a stop ImageView
 * and a timer TextView. bind resolves the three ids in that order and throws on the first absent
 * one, and inflate builds the tree before calling bind. Every field of a returned binding is
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.ui.widget.ProgressView;

/** The view binding of layout/progress_controller_layout.xml: its root and the views with an id that the code uses. */
public final class ProgressControllerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ProgressView progress;
    @NonNull
    public final ImageView stop;
    @NonNull
    public final TextView timer;

    /**
     * Stores the views as given, without any check.
     */
    public ProgressControllerBinding(@NonNull ConstraintLayout root, @NonNull ProgressView progress, @NonNull ImageView stop, @NonNull TextView timer) {
        this.root = root;
        this.progress = progress;
        this.stop = stop;
        this.timer = timer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping the layout root as the returned View lets bind cast it; attaching afterwards
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.progress_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static ProgressControllerBinding bind(@NonNull View rootView) {
        // Order progress, stop, timer decides which id the exception names when more than one is
        // missing.
        ProgressView progress = ViewBindings.findChildViewById(rootView, R.id.progress);
        if (progress == null) {
            throw missing(rootView, R.id.progress);
        }
        ImageView stop = ViewBindings.findChildViewById(rootView, R.id.stop);
        if (stop == null) {
            throw missing(rootView, R.id.stop);
        }
        TextView timer = ViewBindings.findChildViewById(rootView, R.id.timer);
        if (timer == null) {
            throw missing(rootView, R.id.timer);
        }
        // The root cast is last; a root of another type throws ClassCastException once all three
        // children are found.
        return new ProgressControllerBinding((ConstraintLayout) rootView, progress, stop, timer);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The message is the fixed prefix plus the id's full resource name, such as one ending in
        // ":id/timer".
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
