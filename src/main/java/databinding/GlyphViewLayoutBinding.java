/*
 * Binds glyph_view_layout's ConstraintLayout root and its five LED ImageViews, glyph_led1 through
 * glyph_led5. inflate creates the view tree and bind resolves each id, throwing on the first that
 * is absent, so every field of a returned binding is non-null. The LEDs are separate fields, not
 * an array, so code that walks all five must name each one.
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
import com.taltato.glyph.composer.R;

/** The view binding of layout/glyph_view_layout.xml: its root and the views with an id that the code uses. */
public final class GlyphViewLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView glyphLed1;
    @NonNull
    public final ImageView glyphLed2;
    @NonNull
    public final ImageView glyphLed3;
    @NonNull
    public final ImageView glyphLed4;
    @NonNull
    public final ImageView glyphLed5;

    /**
     * Assigns the views as given, with no lookup or check; a direct caller must pass views that
     * belong to this layout.
     */
    public GlyphViewLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView glyphLed1, @NonNull ImageView glyphLed2, @NonNull ImageView glyphLed3, @NonNull ImageView glyphLed4, @NonNull ImageView glyphLed5) {
        this.root = root;
        this.glyphLed1 = glyphLed1;
        this.glyphLed2 = glyphLed2;
        this.glyphLed3 = glyphLed3;
        this.glyphLed4 = glyphLed4;
        this.glyphLed5 = glyphLed5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GlyphViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GlyphViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and attaching below keeps the returned View the layout's
        // ConstraintLayout, not the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.glyph_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static GlyphViewLayoutBinding bind(@NonNull View rootView) {
        // Checked from glyph_led1 to glyph_led5. A layout lacking both glyph_led3 and glyph_led5
        // throws naming glyph_led3, since it is reached first.
        ImageView glyphLed1 = ViewBindings.findChildViewById(rootView, R.id.glyph_led1);
        if (glyphLed1 == null) {
            throw missing(rootView, R.id.glyph_led1);
        }
        ImageView glyphLed2 = ViewBindings.findChildViewById(rootView, R.id.glyph_led2);
        if (glyphLed2 == null) {
            throw missing(rootView, R.id.glyph_led2);
        }
        ImageView glyphLed3 = ViewBindings.findChildViewById(rootView, R.id.glyph_led3);
        if (glyphLed3 == null) {
            throw missing(rootView, R.id.glyph_led3);
        }
        ImageView glyphLed4 = ViewBindings.findChildViewById(rootView, R.id.glyph_led4);
        if (glyphLed4 == null) {
            throw missing(rootView, R.id.glyph_led4);
        }
        ImageView glyphLed5 = ViewBindings.findChildViewById(rootView, R.id.glyph_led5);
        if (glyphLed5 == null) {
            throw missing(rootView, R.id.glyph_led5);
        }
        // A root that is not a ConstraintLayout throws ClassCastException, but only once all five
        // LEDs were found.
        return new GlyphViewLayoutBinding((ConstraintLayout) rootView, glyphLed1, glyphLed2, glyphLed3, glyphLed4, glyphLed5);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The message is the fixed prefix plus the resource's full "package:id/entry" name, such
        // as one ending in ":id/glyph_led2".
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
