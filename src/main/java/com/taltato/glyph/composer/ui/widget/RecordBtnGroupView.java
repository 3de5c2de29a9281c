/*
 * A frame layout that inflates a close button, a sound-pack button and a start button into a
 * binding and attaches a click listener to each. The start and close buttons share one listener
 * class, told apart by the indices 0 and 1, while the sound-pack button gets a ClickListener.
 * updateButtonVisibility swaps which buttons are shown, and setSoundPackName labels the sound-pack
 * button. onBtnClickListener accepts an Integer and is stored only through its setter.
 */
package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.Checks;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.click.ClickListener;

import com.google.android.material.button.MaterialButton;
import com.taltato.glyph.composer.R;

import databinding.RecordBtnGroupBinding;

import kotlin.Unit;

import listener.GroupButtonClickListener;

import kotlin.jvm.functions.Function1;

public final class RecordBtnGroupView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;
    /**
     * Null until setOnBtnClickListener assigns it.
     */
    public Function1<? super Integer, Unit> onBtnClickListener;
    /**
     * Assigned only when all three views are found; otherwise the constructor throws.
     */
    public final RecordBtnGroupBinding binding;

    public RecordBtnGroupView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context), attributeSet, 0, 0);
        // The layout is inflated unattached and added by hand on the next line.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.record_btn_group_layout, this, false);
        addView(layout);
        // id always holds the ID being looked up, so the exception below names the first missing
        // view.
        int id = R.id.close_btn;
        ImageView closeButton = ViewBindings.findChildViewById(layout, R.id.close_btn);
        if (closeButton != null) {
            id = R.id.sound_pack_btn;
            MaterialButton soundPackButton = ViewBindings.findChildViewById(layout, R.id.sound_pack_btn);
            if (soundPackButton != null) {
                id = R.id.start_btn;
                ImageView startButton = ViewBindings.findChildViewById(layout, R.id.start_btn);
                if (startButton != null) {
                    // The cast requires the layout's root to be a ConstraintLayout.
                    this.binding = new RecordBtnGroupBinding((ConstraintLayout) layout, closeButton, soundPackButton, startButton);
                    // Index 0 marks the start button and index 1 (below) the close button within
                    // the shared GroupButtonClickListener class.
                    startButton.setOnClickListener(new GroupButtonClickListener(this, 0));
                    soundPackButton.setOnClickListener(new ClickListener(10, this));
                    closeButton.setOnClickListener(new GroupButtonClickListener(this, 1));
                    return;
                }
            }
        }
        // Names the first missing view by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(id)));
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons take no space and the constraint layout
     * closes up around them.
     */
    public final void updateButtonVisibility(boolean isPlaying) {
        RecordBtnGroupBinding recordBtnGroupBinding = this.binding;
        View startButton = recordBtnGroupBinding.startBtn;
        // While playing only the close button shows; otherwise only
        // start and sound pack show.
        startButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        View soundPackButton = recordBtnGroupBinding.soundPackBtn;
        soundPackButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        View closeButton = recordBtnGroupBinding.closeBtn;
        closeButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

    public final void setOnBtnClickListener(Function1<? super Integer, Unit> listener) {
        this.onBtnClickListener = listener;
    }

    public final void setSoundPackName(String name) {
        this.binding.soundPackBtn.setText(name);
    }
}
