/*
 * Gives the record screen typed references to its views, so callers need no lookups of their own.
 * Both inflate overloads inflate record_fragment and pass the root to bind. bind looks up each
 * required id in a fixed order and stops at the first one absent. Only when all are found does it
 * call the constructor, so every field of a binding built by bind is non-null. The root must be a
 * ConstraintLayout, because bind casts it before construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.ui.widget.GlyphsView;
import com.taltato.glyph.composer.ui.widget.PlayPanelView;
import com.taltato.glyph.composer.ui.widget.ProgressControllerView;
import com.taltato.glyph.composer.ui.widget.RecordBtnGroupView;
import com.taltato.glyph.composer.ui.widget.RecordPanelView;
import com.taltato.glyph.composer.ui.widget.SoundPackSelectView;

/** The view binding of layout/record_fragment.xml: its root and the views with an id that the code uses. */
public final class RecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final GlyphsView glyphView;
    @NonNull
    public final Group normalGroup;
    @NonNull
    public final PlayPanelView playPanel;
    @NonNull
    public final ProgressControllerView progressController;
    @NonNull
    public final RecordBtnGroupView recordBtnGroup;
    @NonNull
    public final RecordPanelView recordPanel;
    @NonNull
    public final SoundPackSelectView soundSelect;

    /**
     * Stores the given views as they are and checks nothing, so callers that skip bind must supply
     * matching, non-null views themselves.
     */
    public RecordBinding(@NonNull ConstraintLayout root, @NonNull GlyphsView glyphView, @NonNull Group normalGroup, @NonNull PlayPanelView playPanel, @NonNull ProgressControllerView progressController, @NonNull RecordBtnGroupView recordBtnGroup, @NonNull RecordPanelView recordPanel, @NonNull SoundPackSelectView soundSelect) {
        this.root = root;
        this.glyphView = glyphView;
        this.normalGroup = normalGroup;
        this.playPanel = playPanel;
        this.progressController = progressController;
        this.recordBtnGroup = recordBtnGroup;
        this.recordPanel = recordPanel;
        this.soundSelect = soundSelect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only lends layout params here, because attaching is a separate step
        // below; bind then runs on the inflated root either way.
        View root = inflater.inflate(R.layout.record_fragment, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then the parent has to be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static RecordBinding bind(@NonNull View rootView) {
        // findChildViewById searches the children of rootView rather than rootView itself. The
        // order of these checks decides which id the exception names when several are absent.
        GlyphsView glyphView = ViewBindings.findChildViewById(rootView, R.id.glyph_view);
        if (glyphView == null) {
            throw missing(rootView, R.id.glyph_view);
        }
        Group normalGroup = ViewBindings.findChildViewById(rootView, R.id.normal_group);
        if (normalGroup == null) {
            throw missing(rootView, R.id.normal_group);
        }
        // A layout lacking panel_guide_start is rejected here, before play_panel is even looked
        // up.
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
        RecordBtnGroupView recordBtnGroup = ViewBindings.findChildViewById(rootView, R.id.record_btn_group);
        if (recordBtnGroup == null) {
            throw missing(rootView, R.id.record_btn_group);
        }
        RecordPanelView recordPanel = ViewBindings.findChildViewById(rootView, R.id.record_panel);
        if (recordPanel == null) {
            throw missing(rootView, R.id.record_panel);
        }
        SoundPackSelectView soundSelect = ViewBindings.findChildViewById(rootView, R.id.sound_select);
        if (soundSelect == null) {
            throw missing(rootView, R.id.sound_select);
        }
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        return new RecordBinding((ConstraintLayout) rootView, glyphView, normalGroup, playPanel, progressController, recordBtnGroup, recordPanel, soundSelect);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the id's full name in package:type/entry form, so the message
        // names the layout id. If the id is unknown to the resources, this call throws
        // Resources.NotFoundException instead.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
