package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltato.glyph.composer.R;

import kotlin.collections.CollectionsKt;

import androidx.core.view.ViewGroupKt;

public final class SoundSelectItemView extends ViewGroup {

    public static final int DEFAULT_STATE = 0;
    public final int itemBorder;

    public SoundSelectItemView(Context c, AttributeSet attributeSet) {
        super(c, attributeSet, 0, 0);
        this.itemBorder = getResources().getDimensionPixelOffset(R.dimen.sound_select_item_border);
    }

    // Children are laid out in a grid of three columns, mirrored for right-to-left layouts
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // i only grows. The else branch throws if it ever overflows to a negative value.
        java.util.Iterator<View> it = ViewGroupKt.iterator(this);
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            if (i >= 0) {
                View view = (View) next;
                // Example: the fifth child (i = 4) goes to column 1, row 1. In right-to-left
                // layouts the column becomes 2 minus the column.
                int i3 = i % 3;
                int i4 = i / 3;
                Resources resources = getResources();
                if (resources.getConfiguration().getLayoutDirection() == 1) {
                    i3 = (3 - i3) - 1;
                }
                int measuredWidth = view.getMeasuredWidth() + this.itemBorder;
                int measuredHeight = view.getMeasuredHeight() + this.itemBorder;
                // Each cell steps by the child size plus itemBorder, so borders fall only between
                // cells.
                int i5 = measuredWidth * i3;
                int i6 = measuredHeight * i4;
                view.layout(i5, i6, view.getMeasuredWidth() + i5, view.getMeasuredHeight() + i6);
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Three columns share two borders and two rows share one. Example: width 330, height 215
        // and border 15 give 100 x 100 children. 1073741824 is MeasureSpec.EXACTLY. A seventh
        // child would be laid out in a third row below the measured height.
        int measuredWidth = (getMeasuredWidth() - (this.itemBorder * 2)) / 3;
        int measuredHeight = (getMeasuredHeight() - (this.itemBorder * 1)) / 2;
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824);
        java.util.Iterator<View> it = ViewGroupKt.iterator(this);
        while (it.hasNext()) {
            ((View) it.next()).measure(makeMeasureSpec, makeMeasureSpec2);
        }
    }

    public final static class ItemViews {
        public final TextView titleView;
        public final TextView subtitleView;
        public final ImageView iconView;

        public ItemViews(TextView textView, TextView textView2, ImageView imageView) {
            this.titleView = textView;
            this.subtitleView = textView2;
            this.iconView = imageView;
        }
    }
}
