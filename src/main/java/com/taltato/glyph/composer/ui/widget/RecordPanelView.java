/*
 * A frame layout that inflates five key images and keeps them in keyViews in a fixed order. Each
 * key gets a click listener carrying its position in that array, and a KeyTouchListener bound to
 * that view. Two color state lists are loaded once all the keys are wired.
 * onRecordKeyPressListener accepts a RecordKey and is stored only through its setter.
 */
package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.util.Checks;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltato.glyph.composer.R;

import androidx.core.content.ContextCompat;

import glyph.composer.RecordKey;

import kotlin.Unit;

import listener.RecordPanelKeyClickListener;

import touch.KeyTouchListener;

import kotlin.jvm.functions.Function1;

public final class RecordPanelView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;
    /**
     * The order is left-top, right-top, center, left-bottom, right-bottom. Each key's position
     * here is the index its click listener receives, so reordering changes what every key reports.
     */
    public final AppCompatImageView[] keyViews;
    /**
     * Loaded from the btn_record_press_color_white resource at the end of the constructor.
     */
    public final ColorStateList idleColors;
    /**
     * Loaded from the btn_record_press_color_red resource at the end of the constructor.
     */
    public final ColorStateList pressedColors;
    /**
     * Null until setOnRecordKeyPressListener assigns it.
     */
    public Function1<? super RecordKey, Unit> onRecordKeyPressListener;

    public RecordPanelView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context), attributeSet, 0, 0);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.record_panel_layout, this, false);
        addView(layout);
        // id always holds the ID being looked up, so the exception below names the first missing
        // view.
        int id = R.id.key_center;
        // The lookup order differs from the array order; it decides only which missing view the
        // exception names.
        AppCompatImageView keyCenter = ViewBindings.findChildViewById(layout, R.id.key_center);
        if (keyCenter != null) {
            id = R.id.key_left_bottom;
            AppCompatImageView keyLeftBottom = ViewBindings.findChildViewById(layout, R.id.key_left_bottom);
            if (keyLeftBottom != null) {
                id = R.id.key_left_top;
                AppCompatImageView keyLeftTop = ViewBindings.findChildViewById(layout, R.id.key_left_top);
                if (keyLeftTop != null) {
                    id = R.id.key_right_bottom;
                    AppCompatImageView keyRightBottom = ViewBindings.findChildViewById(layout, R.id.key_right_bottom);
                    if (keyRightBottom != null) {
                        id = R.id.key_right_top;
                        AppCompatImageView keyRightTop = ViewBindings.findChildViewById(layout, R.id.key_right_top);
                        if (keyRightTop != null) {
                            ConstraintLayout constraintLayout = (ConstraintLayout) layout;
                            // The cast on the line above requires the layout's root to be a
                            // ConstraintLayout.
                            this.keyViews = new AppCompatImageView[]{keyLeftTop, keyRightTop, keyCenter, keyLeftBottom, keyRightBottom};
                            int keyIndex = 0;
                            // The bound 5 must match the array length. keyIndex always equals i, so the
                            // index passed is the array position.
                            for (int i = 0; i < 5; i++) {
                                AppCompatImageView view = this.keyViews[i];
                                // For example, the center key sits at position 2, so its listener
                                // gets index 2.
                                view.setOnClickListener(new RecordPanelKeyClickListener(this, keyIndex));
                                view.setOnTouchListener(new KeyTouchListener(1, view));
                                keyIndex++;
                            }
                            this.idleColors = ContextCompat.getColorStateList(getContext(), R.color.btn_record_press_color_white);
                            this.pressedColors = ContextCompat.getColorStateList(getContext(), R.color.btn_record_press_color_red);
                            return;
                        }
                    }
                }
            }
        }
        // Thrown only when a lookup returned null, and it names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(id)));
    }

    public final void setOnRecordKeyPressListener(Function1<? super RecordKey, Unit> listener) {
        this.onRecordKeyPressListener = listener;
    }
}
