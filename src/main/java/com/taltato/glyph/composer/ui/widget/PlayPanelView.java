package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.util.Checks;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.util.AppUtils;

import com.google.android.material.button.MaterialButton;
import com.taltato.glyph.composer.R;

import databinding.PlayPanelLayoutBinding;

import app.ui.click.ClickListener;

import panel.PanelClickListener;

/**
 * Panel with close, save and set-default buttons. The edit-mode attribute decides which buttons
 * show.
 */
public final class PlayPanelView extends FrameLayout {
    public final PlayPanelLayoutBinding binding;
    public boolean isEditMode;
    public static final int index = 0;
    public PlayPanelListener listener;

    public PlayPanelView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context),attributeSet,0,0);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.play_panel_layout, this, false);
        addView(inflate);
        // id always holds the view being looked up, so the exception names the first missing one.
        int id = R.id.btn_close;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_close);
        if (materialButton != null) {
            id = R.id.btn_save;
            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_save);
            if (materialButton2 != null) {
                id = R.id.btn_set_default;
                MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_set_default);
                if (materialButton3 != null) {
                    id = R.id.tips_container;
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(inflate, R.id.tips_container);
                    if (coordinatorLayout != null) {


                        this.binding = new PlayPanelLayoutBinding((ConstraintLayout) inflate, materialButton, materialButton2, materialButton3, coordinatorLayout);
                        // Overwritten below once the attribute is read, so the panel never keeps
                        // this value.
                        this.isEditMode = true;
                        // Read before any visibility is set, since every button's visibility
                        // depends on isEditMode.
                        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, AppUtils.BTN_VISIBLE, 0, 0);

                        boolean z;
                        // Only an attribute value of exactly 1 selects edit mode. An absent
                        // attribute reads as 0, so the panel defaults to not editing.
                        if (obtainStyledAttributes.getInteger(0, 0) == 1) {
                            z = true;
                        } else {
                            z = false;
                        }
                        this.isEditMode = z;
                        // The TypedArray must not be read after recycle.
                        obtainStyledAttributes.recycle();

                        materialButton2.setOnClickListener(new PanelClickListener(this, 0));
                        // 0 is VISIBLE, 4 INVISIBLE and 8 GONE.
                        int defaultVisibility;
                        if (this.isEditMode) {
                            defaultVisibility = 0;
                        } else {
                            // Outside edit mode save is INVISIBLE rather than GONE, so it still
                            // keeps its place in the layout.
                            defaultVisibility = 4;
                        }
                        materialButton2.setVisibility(defaultVisibility);

                        materialButton.setOnClickListener(new ClickListener(8, this));
                        if (this.isEditMode) {
                            defaultVisibility = 0;
                        } else {
                            // Close is GONE outside edit mode and takes no space.
                            defaultVisibility = 8;
                        }
                        materialButton.setVisibility(defaultVisibility);

                        materialButton3.setOnClickListener(new PanelClickListener(this, 1));
                        // Set-default is the inverse of close: shown only outside edit mode.
                        if (this.isEditMode) {
                            defaultVisibility = 8;
                        } else {
                            defaultVisibility = 0;
                        }
                        materialButton3.setVisibility(defaultVisibility);
                    } else {
                        String valueOf = inflate.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(valueOf));
                    }
                } else {
                    String valueOf2 = inflate.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(valueOf2));
                }
            } else {
                String valueOf3 = inflate.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(valueOf3));
            }
        } else {
            String valueOf4 = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf4));
        }

    }


    /**
     * Replaces any earlier listener. listener stays null until this is called.
     */
    public final void setOnPlayPanelClickListener(PlayPanelListener playPanelListener) {
        this.listener = playPanelListener;
    }

    /**
     * Callbacks for the three panel buttons.
     */
    public interface PlayPanelListener {
        void onClose();
        void onSave();
        void onSetDefault();
    }
}
