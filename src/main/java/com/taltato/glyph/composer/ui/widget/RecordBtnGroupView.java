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

/**
 * Hosts record_btn_group_layout with its start, sound pack and close buttons.
 */
public final class RecordBtnGroupView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;
    public Function1<? super Integer, Unit> onBtnClickListener;
    public final RecordBtnGroupBinding binding;

    public RecordBtnGroupView(Context c, AttributeSet attributeSet) {
        super(Checks.checkContext(c), attributeSet, 0, 0);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.record_btn_group_layout, this, false);
        addView(inflate);
        // i always holds the ID being looked up, so the exception below names the first missing
        // view.
        int i = R.id.close_btn;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.close_btn);
        if (imageView != null) {
            i = R.id.sound_pack_btn;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.sound_pack_btn);
            if (materialButton != null) {
                i = R.id.start_btn;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.start_btn);
                if (imageView2 != null) {
                    this.binding = new RecordBtnGroupBinding((ConstraintLayout) inflate, imageView, materialButton, imageView2);
                    // Start and close share one listener type, told apart by the second argument,
                    // 0 or 1.
                    imageView2.setOnClickListener(new GroupButtonClickListener(this, 0));
                    materialButton.setOnClickListener(new ClickListener(10, this));
                    imageView.setOnClickListener(new GroupButtonClickListener(this, 1));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public final void updateButtonVisibility(boolean isPlaying) {
        RecordBtnGroupBinding recordBtnGroupBinding = this.binding;
        View view = recordBtnGroupBinding.startBtn;
        // 8 is GONE and 0 is VISIBLE. While playing only the close button shows; otherwise only
        // start and sound pack show.
        view.setVisibility(isPlaying ? 8 : 0);
        View view2 = recordBtnGroupBinding.soundPackBtn;
        view2.setVisibility(isPlaying ? 8 : 0);
        View view3 = recordBtnGroupBinding.closeBtn;
        view3.setVisibility(isPlaying ? 0 : 8);
    }

    public final void setOnBtnClickListener(Function1<? super Integer, Unit> function1) {
        this.onBtnClickListener = function1;
    }

    public final void setSoundPackName(String str) {
        this.binding.soundPackBtn.setText(str);
    }
}
