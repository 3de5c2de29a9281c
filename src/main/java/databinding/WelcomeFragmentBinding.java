/*
 * Binds the welcome screen's start button, image and title to typed fields. inflate builds
 * welcome_fragment, and bind checks btn_start, imageView, title_bottom_guide and welcome_title in
 * that order, throwing at the first one absent. So the constructor only ever gets a complete set
 * from bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;

/** The view binding of layout/welcome_fragment.xml: its root and the views with an id that the code uses. */
public final class WelcomeFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Button btnStart;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView welcomeTitle;

    /**
     * Stores the views unchecked; only bind ties them to welcome_fragment.
     */
    public WelcomeFragmentBinding(@NonNull ConstraintLayout root, @NonNull Button btnStart, @NonNull ImageView imageView, @NonNull TextView welcomeTitle) {
        this.root = root;
        this.btnStart = btnStart;
        this.imageView = imageView;
        this.welcomeTitle = welcomeTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here. With attach true, inflate would return the parent instead
        // of the inflated root, so the root is added by hand below and bind still gets the
        // inflated layout.
        View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static WelcomeFragmentBinding bind(@NonNull View rootView) {
        Button btnStart = ViewBindings.findChildViewById(rootView, R.id.btn_start);
        if (btnStart == null) {
            throw missing(rootView, R.id.btn_start);
        }
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView == null) {
            throw missing(rootView, R.id.imageView);
        }
        // title_bottom_guide must be present too, or bind throws before welcome_title is looked
        // up.
        Guideline titleBottomGuide = ViewBindings.findChildViewById(rootView, R.id.title_bottom_guide);
        if (titleBottomGuide == null) {
            throw missing(rootView, R.id.title_bottom_guide);
        }
        TextView welcomeTitle = ViewBindings.findChildViewById(rootView, R.id.welcome_title);
        if (welcomeTitle == null) {
            throw missing(rootView, R.id.welcome_title);
        }
        // The cast needs the top view of welcome_fragment to be a ConstraintLayout.
        return new WelcomeFragmentBinding((ConstraintLayout) rootView, btnStart, imageView, welcomeTitle);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Resolving the name needs the id to exist in rootView's resources; otherwise
        // Resources.NotFoundException is thrown in place of the intended message.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
