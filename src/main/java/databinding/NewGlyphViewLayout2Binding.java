/*
 * Binds new_glyph_view_layout2's ConstraintLayout root and three LED ImageViews with the ids
 * glyph_led_a, glyph_led_b and glyph_led_c. bind throws on the first of these ids it cannot find,
 * so a returned binding always holds all three.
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

/** The view binding of layout/new_glyph_view_layout2.xml: its root and the views with an id that the code uses. */
public final class NewGlyphViewLayout2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView glyphLedA;
    @NonNull
    public final ImageView glyphLedB;
    @NonNull
    public final ImageView glyphLedC;

    /**
     * Stores the views as passed, without checks; argument order must match the field order to
     * bind the right LEDs.
     */
    public NewGlyphViewLayout2Binding(@NonNull ConstraintLayout root, @NonNull ImageView glyphLedA, @NonNull ImageView glyphLedB, @NonNull ImageView glyphLedC) {
        this.root = root;
        this.glyphLedA = glyphLedA;
        this.glyphLedB = glyphLedB;
        this.glyphLedC = glyphLedC;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NewGlyphViewLayout2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root stays unattached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewGlyphViewLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here. Attaching happens afterwards and
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.new_glyph_view_layout2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static NewGlyphViewLayout2Binding bind(@NonNull View rootView) {
        // Ids are checked in the order a, b, c, which decides the id the exception names when
        // several are missing.
        ImageView glyphLedA = ViewBindings.findChildViewById(rootView, R.id.glyph_led_a);
        if (glyphLedA == null) {
            throw missing(rootView, R.id.glyph_led_a);
        }
        ImageView glyphLedB = ViewBindings.findChildViewById(rootView, R.id.glyph_led_b);
        if (glyphLedB == null) {
            throw missing(rootView, R.id.glyph_led_b);
        }
        ImageView glyphLedC = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c);
        if (glyphLedC == null) {
            throw missing(rootView, R.id.glyph_led_c);
        }
        // The root cast comes last, so a wrong root type shows up as ClassCastException only after
        // all three LEDs exist.
        return new NewGlyphViewLayout2Binding((ConstraintLayout) rootView, glyphLedA, glyphLedB, glyphLedC);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName turns the int id into its full name, such as "package:id/glyph_led_b",
        // so the message names the view rather than a number.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
