/*
 * Binds new_glyph_view_layout's ConstraintLayout root and its eleven LED ImageViews: glyph_led_a1
 * and a2, glyph_led_b, glyph_led_c1 to c6, glyph_led_d and glyph_led_e. inflate creates the view
 * tree and passes its root to bind, which resolves the ids in that order and throws on the first
 * one absent, so a returned binding has all eleven views set. The A and C LEDs come as numbered
 * separate views and B, D and E as single views; the fields mirror that and add no grouping of
 * their own.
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

/** The view binding of layout/new_glyph_view_layout.xml: its root and the views with an id that the code uses. */
public final class NewGlyphViewLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView glyphLedA1;
    @NonNull
    public final ImageView glyphLedA2;
    @NonNull
    public final ImageView glyphLedB;
    /**
     * The C LEDs are six independent fields, C1 to C6; code that changes the whole C group must
     * set each one.
     */
    @NonNull
    public final ImageView glyphLedC1;
    @NonNull
    public final ImageView glyphLedC2;
    @NonNull
    public final ImageView glyphLedC3;
    @NonNull
    public final ImageView glyphLedC4;
    @NonNull
    public final ImageView glyphLedC5;
    @NonNull
    public final ImageView glyphLedC6;
    @NonNull
    public final ImageView glyphLedD;
    @NonNull
    public final ImageView glyphLedE;

    /**
     * Takes twelve arguments in field order and assigns them without lookup or checks. Swapping
     * two ImageView arguments still compiles, but it binds the wrong LEDs.
     */
    public NewGlyphViewLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView glyphLedA1, @NonNull ImageView glyphLedA2, @NonNull ImageView glyphLedB, @NonNull ImageView glyphLedC1, @NonNull ImageView glyphLedC2, @NonNull ImageView glyphLedC3, @NonNull ImageView glyphLedC4, @NonNull ImageView glyphLedC5, @NonNull ImageView glyphLedC6, @NonNull ImageView glyphLedD, @NonNull ImageView glyphLedE) {
        this.root = root;
        this.glyphLedA1 = glyphLedA1;
        this.glyphLedA2 = glyphLedA2;
        this.glyphLedB = glyphLedB;
        this.glyphLedC1 = glyphLedC1;
        this.glyphLedC2 = glyphLedC2;
        this.glyphLedC3 = glyphLedC3;
        this.glyphLedC4 = glyphLedC4;
        this.glyphLedC5 = glyphLedC5;
        this.glyphLedC6 = glyphLedC6;
        this.glyphLedD = glyphLedD;
        this.glyphLedE = glyphLedE;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NewGlyphViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root is unattached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewGlyphViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the layout root as the return value, so bind can
        // cast it. A true attachToParent then adds it to parent, which must not be null.
        View root = inflater.inflate(R.layout.new_glyph_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static NewGlyphViewLayoutBinding bind(@NonNull View rootView) {
        // Ids resolve in field order. A layout lacking glyph_led_c2 and glyph_led_d throws naming
        // glyph_led_c2, because the C group is checked before D.
        ImageView glyphLedA1 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_a1);
        if (glyphLedA1 == null) {
            throw missing(rootView, R.id.glyph_led_a1);
        }
        ImageView glyphLedA2 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_a2);
        if (glyphLedA2 == null) {
            throw missing(rootView, R.id.glyph_led_a2);
        }
        ImageView glyphLedB = ViewBindings.findChildViewById(rootView, R.id.glyph_led_b);
        if (glyphLedB == null) {
            throw missing(rootView, R.id.glyph_led_b);
        }
        // The six C ids are checked one at a time, c1 through c6; each is a required view.
        ImageView glyphLedC1 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c1);
        if (glyphLedC1 == null) {
            throw missing(rootView, R.id.glyph_led_c1);
        }
        ImageView glyphLedC2 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c2);
        if (glyphLedC2 == null) {
            throw missing(rootView, R.id.glyph_led_c2);
        }
        ImageView glyphLedC3 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c3);
        if (glyphLedC3 == null) {
            throw missing(rootView, R.id.glyph_led_c3);
        }
        ImageView glyphLedC4 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c4);
        if (glyphLedC4 == null) {
            throw missing(rootView, R.id.glyph_led_c4);
        }
        ImageView glyphLedC5 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c5);
        if (glyphLedC5 == null) {
            throw missing(rootView, R.id.glyph_led_c5);
        }
        ImageView glyphLedC6 = ViewBindings.findChildViewById(rootView, R.id.glyph_led_c6);
        if (glyphLedC6 == null) {
            throw missing(rootView, R.id.glyph_led_c6);
        }
        ImageView glyphLedD = ViewBindings.findChildViewById(rootView, R.id.glyph_led_d);
        if (glyphLedD == null) {
            throw missing(rootView, R.id.glyph_led_d);
        }
        // glyph_led_e is the last lookup, so its absence is reported only when all ten earlier
        // LEDs were found.
        ImageView glyphLedE = ViewBindings.findChildViewById(rootView, R.id.glyph_led_e);
        if (glyphLedE == null) {
            throw missing(rootView, R.id.glyph_led_e);
        }
        // The root is cast only after all eleven lookups succeed; a non-ConstraintLayout root then
        // throws ClassCastException.
        return new NewGlyphViewLayoutBinding((ConstraintLayout) rootView, glyphLedA1, glyphLedA2, glyphLedB, glyphLedC1, glyphLedC2, glyphLedC3, glyphLedC4, glyphLedC5, glyphLedC6, glyphLedD, glyphLedE);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Builds rather than throws the exception, so each check in bind reads "throw
        // missing(...)" and the compiler sees that branch end there.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
