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

    public SoundSelectItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.itemBorder = getResources().getDimensionPixelOffset(R.dimen.sound_select_item_border);
    }

    // Children are laid out in a grid of three columns, mirrored for right-to-left layouts
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // index only grows. The else branch throws if it ever overflows to a negative value.
        java.util.Iterator<View> it = ViewGroupKt.iterator(this);
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            if (index >= 0) {
                View view = (View) next;
                // Example: the fifth child (index = 4) goes to column 1, row 1. In right-to-left
                // layouts the column becomes 2 minus the column.
                int column = index % 3;
                int row = index / 3;
                Resources resources = getResources();
                if (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    column = (3 - column) - 1;
                }
                int cellWidth = view.getMeasuredWidth() + this.itemBorder;
                int cellHeight = view.getMeasuredHeight() + this.itemBorder;
                // Each cell steps by the child size plus itemBorder, so borders fall only between
                // cells.
                int childLeft = cellWidth * column;
                int childTop = cellHeight * row;
                view.layout(childLeft, childTop, view.getMeasuredWidth() + childLeft, view.getMeasuredHeight() + childTop);
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three columns share two borders and two rows share one. Example: width 330, height 215
        // and border 15 give 100 x 100 children. A seventh
        // child would be laid out in a third row below the measured height.
        int childWidth = (getMeasuredWidth() - (this.itemBorder * 2)) / 3;
        int childHeight = (getMeasuredHeight() - (this.itemBorder * 1)) / 2;
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY);
        java.util.Iterator<View> it = ViewGroupKt.iterator(this);
        while (it.hasNext()) {
            it.next().measure(childWidthSpec, childHeightSpec);
        }
    }

    public final static class ItemViews {
        public final TextView titleView;
        public final TextView subtitleView;
        public final ImageView iconView;

        public ItemViews(TextView titleView, TextView subtitleView, ImageView iconView) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.iconView = iconView;
        }
    }
}
