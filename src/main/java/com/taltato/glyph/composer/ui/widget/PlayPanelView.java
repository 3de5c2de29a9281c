/*
 * Builds a panel of close, save and set-default buttons, reads one custom attribute to choose edit
 * or non-edit mode, and sets each button's visibility from that mode. Clicks go to
 * PanelClickListener and ClickListener objects that are built with this view and a selector
 * number. PlayPanelListener declares close, save and set-default callbacks, and
 * setOnPlayPanelClickListener stores the instance to use.
 */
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

public final class PlayPanelView extends FrameLayout {
    public final PlayPanelLayoutBinding binding;
    /**
     * Public and mutable, but the constructor alone sets it here, and the button visibilities are
     * fixed from it only once.
     */
    public boolean isEditMode;
    public static final int index = 0;
    public PlayPanelListener listener;

    public PlayPanelView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context),attributeSet,0,0);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.play_panel_layout, this, false);
        addView(layout);
        // id is updated before each lookup, so the exception names the first missing view.
        int id = R.id.btn_close;
        MaterialButton closeButton = ViewBindings.findChildViewById(layout, R.id.btn_close);
        if (closeButton != null) {
            id = R.id.btn_save;
            MaterialButton saveButton = ViewBindings.findChildViewById(layout, R.id.btn_save);
            if (saveButton != null) {
                id = R.id.btn_set_default;
                MaterialButton setDefaultButton = ViewBindings.findChildViewById(layout, R.id.btn_set_default);
                if (setDefaultButton != null) {
                    id = R.id.tips_container;
                    CoordinatorLayout tipsContainer = ViewBindings.findChildViewById(layout, R.id.tips_container);
                    if (tipsContainer != null) {


                        this.binding = new PlayPanelLayoutBinding((ConstraintLayout) layout, closeButton, saveButton, setDefaultButton, tipsContainer);
                        // Set before the attribute is read, and the read below overwrites it in
                        // both branches.
                        this.isEditMode = true;
                        // Index 0 of AppUtils.BTN_VISIBLE is the attribute read; when it is absent
                        // the default 0 applies, which means non-edit mode.
                        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, AppUtils.BTN_VISIBLE, 0, 0);

                        boolean editMode;
                        // Only the exact value 1 selects edit mode; 0, 2 or any other value
                        // selects non-edit mode.
                        if (attributes.getInteger(0, 0) == 1) {
                            editMode = true;
                        } else {
                            editMode = false;
                        }
                        this.isEditMode = editMode;
                        // After recycle the TypedArray returns to the framework's pool and must
                        // not be read again.
                        attributes.recycle();

                        // The same listener class serves two buttons, with selector 0 on save and
                        // 1 on set-default.
                        saveButton.setOnClickListener(new PanelClickListener(this, 0));
                        int defaultVisibility;
                        if (this.isEditMode) {
                            defaultVisibility = View.VISIBLE;
                        } else {
                            // Outside edit mode save is INVISIBLE and keeps its space in the
                            // layout, while close below becomes GONE and takes none.
                            defaultVisibility = View.INVISIBLE;
                        }
                        saveButton.setVisibility(defaultVisibility);

                        closeButton.setOnClickListener(new ClickListener(8, this));
                        if (this.isEditMode) {
                            defaultVisibility = View.VISIBLE;
                        } else {
                            defaultVisibility = View.GONE;
                        }
                        closeButton.setVisibility(defaultVisibility);

                        setDefaultButton.setOnClickListener(new PanelClickListener(this, 1));
                        if (this.isEditMode) {
                            defaultVisibility = View.GONE;
                        } else {
                            defaultVisibility = View.VISIBLE;
                        }
                        // Set-default is shown in the opposite mode: edit mode shows save and
                        // close, and non-edit mode shows only set-default.
                        setDefaultButton.setVisibility(defaultVisibility);
                    } else {
                        // A missing view aborts construction with a NullPointerException naming
                        // its resource.
                        String resourceName = layout.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                } else {
                    String resourceName = layout.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                String resourceName = layout.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else {
            String resourceName = layout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

    }


    /**
     * Replaces any earlier listener. listener stays null until this is called.
     */
    public final void setOnPlayPanelClickListener(PlayPanelListener playPanelListener) {
        this.listener = playPanelListener;
    }

    public interface PlayPanelListener {
        void onClose();
        void onSave();
        void onSetDefault();
    }
}
