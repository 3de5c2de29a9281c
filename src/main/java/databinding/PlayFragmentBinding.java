/*
 * Binds play_fragment's ConstraintLayout root with a GlyphsView, a PlayPanelView and a
 * ProgressControllerView. bind also requires the panel_guide_start Guideline but keeps no field
 * for it, so four child ids must be present for binding to succeed while the object exposes three
 * child views. inflate builds the tree and defers to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.ui.widget.GlyphsView;
import com.taltato.glyph.composer.ui.widget.PlayPanelView;
import com.taltato.glyph.composer.ui.widget.ProgressControllerView;

/** The view binding of layout/play_fragment.xml: its root and the views with an id that the code uses. */
public final class PlayFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final GlyphsView glyphView;
    @NonNull
    public final PlayPanelView playPanel;
    @NonNull
    public final ProgressControllerView progressController;

    /**
     * Stores the three views and the root without checks; the guideline plays no part here.
     */
    public PlayFragmentBinding(@NonNull ConstraintLayout root, @NonNull GlyphsView glyphView, @NonNull PlayPanelView playPanel, @NonNull ProgressControllerView progressController) {
        this.root = root;
        this.glyphView = glyphView;
        this.playPanel = playPanel;
        this.progressController = progressController;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent, so it has no container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done after inflation so the returned View stays the layout's root; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.play_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static PlayFragmentBinding bind(@NonNull View rootView) {
        // Lookups run in the order glyph_view, panel_guide_start, play_panel, progress_controller.
        // The first id not found is the one the exception names.
        GlyphsView glyphView = ViewBindings.findChildViewById(rootView, R.id.glyph_view);
        if (glyphView == null) {
            throw missing(rootView, R.id.glyph_view);
        }
        // Only checked; the local is dropped after the null test. Removing this guideline from the
        // layout still makes bind throw, even though no field needs it.
        Guideline panelGuideStart = ViewBindings.findChildViewById(rootView, R.id.panel_guide_start);
        if (panelGuideStart == null) {
            throw missing(rootView, R.id.panel_guide_start);
        }
        PlayPanelView playPanel = ViewBindings.findChildViewById(rootView, R.id.play_panel);
        if (playPanel == null) {
            throw missing(rootView, R.id.play_panel);
        }
        ProgressControllerView progressController = ViewBindings.findChildViewById(rootView, R.id.progress_controller);
        if (progressController == null) {
            throw missing(rootView, R.id.progress_controller);
        }
        // The root cast runs last, so a non-ConstraintLayout root throws ClassCastException only
        // when all four children exist.
        return new PlayFragmentBinding((ConstraintLayout) rootView, glyphView, playPanel, progressController);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The message ends with the full resource name, such as one ending in
        // ":id/panel_guide_start", so the missing view can be found in the layout by name.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
