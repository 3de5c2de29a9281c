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

/**
 * Hosts the five record keys of record_panel_layout. Each key's click listener is given the key's
 * position in keyViews.
 */
public final class RecordPanelView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;
    public final AppCompatImageView[] keyViews;
    public final ColorStateList idleColors;
    public final ColorStateList pressedColors;
    public Function1<? super RecordKey, Unit> onRecordKeyPressListener;

    public RecordPanelView(Context c, AttributeSet attributeSet) {
        super(Checks.checkContext(c), attributeSet, 0, 0);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.record_panel_layout, this, false);
        addView(inflate);
        // i always holds the ID being looked up, so the exception below names the first missing
        // view.
        int i = R.id.key_center;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.key_center);
        if (appCompatImageView != null) {
            i = R.id.key_left_bottom;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.key_left_bottom);
            if (appCompatImageView2 != null) {
                i = R.id.key_left_top;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.key_left_top);
                if (appCompatImageView3 != null) {
                    i = R.id.key_right_bottom;
                    AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.key_right_bottom);
                    if (appCompatImageView4 != null) {
                        i = R.id.key_right_top;
                        AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.key_right_top);
                        if (appCompatImageView5 != null) {
                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                            // Array order fixes the index each key reports: 0 left top, 1 right
                            // top, 2 centre, 3 left bottom, 4 right bottom.
                            this.keyViews = new AppCompatImageView[]{appCompatImageView3, appCompatImageView5, appCompatImageView, appCompatImageView2, appCompatImageView4};
                            int i2 = 0;
                            // The bound 5 must match the array length. i2 always equals i3, so the
                            // index passed is the array position.
                            for (int i3 = 0; i3 < 5; i3++) {
                                AppCompatImageView view = this.keyViews[i3];
                                view.setOnClickListener(new RecordPanelKeyClickListener(this, i2));
                                // Each key gets both a click listener and a touch listener.
                                view.setOnTouchListener(new KeyTouchListener(1, view));
                                i2++;
                            }
                            this.idleColors = ContextCompat.getColorStateList(getContext(), R.color.btn_record_press_color_white);
                            this.pressedColors = ContextCompat.getColorStateList(getContext(), R.color.btn_record_press_color_red);
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public final void setOnRecordKeyPressListener(Function1<? super RecordKey, Unit> function1) {
        this.onRecordKeyPressListener = function1;
    }
}
