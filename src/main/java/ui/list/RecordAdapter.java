/*
 * Shows GlyphFile records in a RecyclerView through ListAdapter, with RecordDiffCallback deciding
 * which rows changed. A full bind fills the title, a date-and-album line and the check box, and
 * wires click, long-click and check box listeners. A partial bind with the Bundle from
 * getChangePayload only refreshes the title and selection state. Clicks and long clicks are
 * forwarded to the onItemClick and onItemLongClick fields, and are ignored while those are null.
 */
package ui.list;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.swipe.SwipeableHolder;
import app.ui.click.ClickListener;

import com.taltato.glyph.composer.R;


import databinding.RecordItemBinding;

import glyph.GlyphFile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;

public final class RecordAdapter extends ListAdapter {

    /**
     * Receives the clicked record and the clicked view; while null, row clicks do nothing.
     */
    public Function2<? super GlyphFile, ? super View, kotlin.Unit> onItemClick;
    /**
     * Receives the long-pressed record; while null, the long press is still consumed by
     * RecordLongClickListener.
     */
    public Function1<? super GlyphFile, kotlin.Unit> onItemLongClick;

    public RecordAdapter() {
        super(new RecordDiffCallback());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((RecordViewHolder) viewHolder, position);
    }

    /**
     * An empty payload list means a full rebind; otherwise only the first payload is used, and one
     * that is not a Bundle leaves the row unchanged.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (payloads.isEmpty()) {
            bindItem(holder, position);
            return;
        }

        Object payload = payloads.get(0);
        Bundle bundle;
        if (payload instanceof Bundle) {
            bundle = (Bundle) payload;
        } else {
            bundle = null;
        }
        // Mirrors the selection part of bindItem, so a payload update and a full bind leave the
        // check box and the row's selected state the same.
        if (bundle != null) {
            String title = bundle.getString("title_str");
            boolean isSelect = bundle.getBoolean("is_select");
            boolean isSelectMode = bundle.getBoolean("is_select_mode");
            RecordItemBinding binding = holder.binding;
            TextView titleView = binding.title;
            titleView.setText(title);
            CheckBox box = binding.checkBox;
            box.setChecked(isSelect);
            int visibility = View.VISIBLE;
            View checkBox = binding.checkBox;
            Intrinsics.checkNotNullExpressionValue(checkBox, "checkBox");
            // The check box shows only in select mode.
            if (!isSelectMode) {
                visibility = View.GONE;
            }

            checkBox.setVisibility(visibility);
            binding.root.setSelected(isSelect);
        }
    }

    /**
     * Inflates the row and checks each required child in a fixed order, storing the id being
     * looked up in missingId; the first absent view aborts with a NullPointerException naming that
     * id. delete_icon, delete_ll and item_divider are checked for presence but not kept in the
     * binding.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item, parent, false);
        int missingId = R.id.album_and_date;
        TextView albumAndDate = ViewBindings.findChildViewById(view, R.id.album_and_date);
        if (albumAndDate != null) {
            missingId = R.id.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(view, R.id.check_box);
            if (checkBox != null) {
                missingId = R.id.content;
                ConstraintLayout content = ViewBindings.findChildViewById(view, R.id.content);
                if (content != null) {
                    missingId = R.id.delete_icon;
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.delete_icon) != null) {
                        missingId = R.id.delete_ll;
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.delete_ll) != null) {
                            missingId = R.id.item_divider;
                            if (ViewBindings.findChildViewById(view, R.id.item_divider) != null) {
                                missingId = R.id.title;
                                TextView title = ViewBindings.findChildViewById(view, R.id.title);
                                if (title != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    RecordItemBinding binding = new RecordItemBinding(root, albumAndDate, checkBox, content, title);
                                    return new RecordViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void bindItem(RecordViewHolder holder, int position) {
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        GlyphFile file = (GlyphFile) item;

        RecordItemBinding binding = holder.binding;

        RecordAdapter owner = this;
        TextView titleView = binding.title;
        titleView.setText(file.title);
        TextView albumAndDateView = binding.albumAndDate;
        StringBuilder builder = new StringBuilder();

        long date = file.date;
        String language = Locale.getDefault().getLanguage();

        Intrinsics.checkNotNullExpressionValue(language, "getDefault().language");
        // DateFormat.format takes milliseconds, so file.date is scaled up from seconds. A default
        // language of zh uses a month-then-day pattern with a 日 suffix; every other language puts
        // the day before the short month name.
        CharSequence dateText = DateFormat.format(Intrinsics.areEqual(language, "zh") ? "MMMd日" : "d MMM", date * 1000);
        // StringBuilder writes a null album as the text null, and the " - " separator is added
        // even when the album is empty.
        albumAndDateView.setText(builder.append(dateText.toString()).append(" - ").append(file.album).toString());

        ConstraintLayout contentView = binding.content;
        // New listeners are set on every full bind. They look up the item through holder.getBindingAdapterPosition() when
        // clicked, not at bind time.
        contentView.setOnClickListener(new ClickDispatcher(owner, 0, holder));
        ConstraintLayout longClickView = binding.content;
        longClickView.setOnLongClickListener(new RecordLongClickListener(owner, holder));
        CheckBox clickBox = binding.checkBox;
        clickBox.setOnClickListener(new ClickListener(3, binding));

        CheckBox checkedBox = binding.checkBox;
        checkedBox.setChecked(file.isSelect);

        View checkBox = binding.checkBox;
        Intrinsics.checkNotNullExpressionValue(checkBox, "checkBox");
        checkBox.setVisibility(file.isSelectMode ? View.VISIBLE : View.GONE);
        binding.root.setSelected(file.isSelect);
    }

    /**
     * An inner class, so it reads the enclosing adapter's current list; SwipeableHolder lets swipe
     * code ask whether this row may be swiped and which record it holds.
     */
    public final class RecordViewHolder extends RecyclerView.ViewHolder implements SwipeableHolder {
        public static final int VIEW_TYPE = 0;
        public final RecordItemBinding binding;

        public RecordViewHolder(RecordItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        // Swiping is only allowed while the list is not in select mode.
        @Override
        public final boolean isSwipeEnabled() {
            // getBindingAdapterPosition() is checked against the list size because get would throw outside it. An
            // out-of-range position disables swiping.
            if (getBindingAdapterPosition() >= 0 && getBindingAdapterPosition() < RecordAdapter.this.getItemCount()) {
                // For a list of 3 records, positions 0 to 2 read that record's isSelectMode, while
                // -1 or 3 return false.
                ListAdapter adapter = RecordAdapter.this;
                int position = getBindingAdapterPosition();
                return !((GlyphFile) adapter.getCurrentList().get(position)).isSelectMode;
            }
            return false;
        }

        /**
         * Expects getBindingAdapterPosition() to be a valid index into the list; unlike isSwipeEnabled, nothing is
         * range-checked here.
         */
        @Override
        public final GlyphFile getItemData() {
            ListAdapter adapter = RecordAdapter.this;
            int position = this.getBindingAdapterPosition();
            GlyphFile item = (GlyphFile) adapter.getCurrentList().get(position);

            Intrinsics.checkNotNullExpressionValue(item, "getItem(bindingAdapterPosition)");
            return item;
        }
    }

}
