/*
 * Wraps a ViewPager2 whose pages are lists of SelectSoundItem supplied through a SoundPackAdapter.
 * The constructor pads the pager's inner RecyclerView and sets a page margin before attaching the
 * adapter. switchTo replaces the adapter's pages and turns to the first page that holds a selected
 * item. setOnSoundSelectListener hands its callback to the adapter.
 */
package com.taltato.glyph.composer.ui.widget;

import app.util.Checks;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.taltato.glyph.composer.R;

import glyph.SelectSoundItem;

import java.util.List;

import kotlin.Unit;

import ui.list.SoundPackAdapter;

import kotlin.jvm.functions.Function1;

public final class SoundPackSelectView extends FrameLayout {

    public final SoundPackAdapter soundPackAdapter;
    public final ViewPager2 viewPager;

    public SoundPackSelectView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context), attributeSet, 0, 0);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.sound_pack_select_layout, this, false);
        addView(layout);
        if (layout == null) {
            throw new NullPointerException("rootView");
        }
        // The cast requires the layout's root to be a ViewPager2 itself.
        ViewPager2 viewPager2 = (ViewPager2) layout;
        this.viewPager = viewPager2;
        int sidePadding = getResources().getDimensionPixelOffset(R.dimen.record_btn_margin_start);
        this.soundPackAdapter = new SoundPackAdapter();
        viewPager2.setOffscreenPageLimit(1);
        // ViewPager2 holds its pages in a RecyclerView as its first child. Equal side padding with
        // clipToPadding off lets neighbouring pages show at both edges.
        View firstChild = viewPager2.getChildAt(0);
        RecyclerView recyclerView = null;
        if (firstChild instanceof RecyclerView) {
            recyclerView = (RecyclerView) firstChild;
        }
        if (recyclerView != null) {
            recyclerView.setPadding(sidePadding, recyclerView.getPaddingTop(), sidePadding, recyclerView.getPaddingBottom());
            recyclerView.setClipToPadding(false);
        }
        // MarginPageTransformer leaves a gap of the item-border size between pages.
        viewPager2.setPageTransformer(new MarginPageTransformer(viewPager2.getResources().getDimensionPixelSize(R.dimen.sound_select_item_border)));
        viewPager2.setAdapter(soundPackAdapter);
    }

    /**
     * Shows these pages of sound packs and turns to the page of the selected one, if any.
     */
    public final void switchTo(List<? extends List<SelectSoundItem>> pages) {
        // The adapter's list is emptied and refilled in place, then every page is rebound.
        this.soundPackAdapter.items.clear();
        this.soundPackAdapter.items.addAll(pages);
        this.soundPackAdapter.notifyDataSetChanged();
        // The first page with a selected item wins. If none is selected, or pages is empty, the
        // current page is kept. Passing false jumps without a smooth scroll.
        for (int i = 0; i < pages.size(); i++) {
            for (SelectSoundItem item : pages.get(i)) {
                if (item.isSelected) {
                    this.viewPager.setCurrentItem(i, false);
                    return;
                }
            }
        }
    }

    public final void setOnSoundSelectListener(Function1<? super SelectSoundItem, Unit> listener) {
        this.soundPackAdapter.onSelected = listener;
    }
}
