/*
 * Shows pages of sound pack choices: each adapter item is a list of SelectSoundItem, shown as one
 * SoundSelectItemView page with one child row per item. Binding grows or shrinks the page's
 * children to match, caches each row's views in its tag, fills name, author and icon, and sets the
 * selected state. A row click goes through ClickDispatcher kind 1 to an ItemSelectForwarder, which
 * reads onSelected at click time, so the callback can be set or replaced after binding.
 */
package ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.data.bean.ConfigInfo;
import com.taltato.glyph.composer.ui.widget.SoundSelectItemView;

import androidx.core.view.ViewGroupKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import glyph.SelectSoundItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPackAdapter extends RecyclerView.Adapter {
    /**
     * Each element is one page, itself a List of SelectSoundItem, cast when bound.
     */
    public final ArrayList items;
    public Function1<? super SelectSoundItem, kotlin.Unit> onSelected;

    public SoundPackAdapter() {
        items = new ArrayList<>();
        // setHasStableIds throws if observers are registered; a newly built adapter has none, so
        // the else branch runs.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        } else {
            setHasStableIds(true);
        }
    }

    @Override
    public final int getItemCount() {
        return SoundPackAdapter.this.items.size();
    }

    /**
     * The id is the position, so ids stay tied to pages only while pages are not inserted, removed
     * or reordered.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SoundPageViewHolder holder = (SoundPageViewHolder) viewHolder;
        List data = (List) SoundPackAdapter.this.items.get(position);
        ItemSelectForwarder forwarder = new ItemSelectForwarder(SoundPackAdapter.this);

        Intrinsics.checkNotNullParameter(data, "data");
        View pageView = holder.itemView;
        // Views of any other type are left unbound.
        if (pageView instanceof SoundSelectItemView) {
            SoundSelectItemView selectView = (SoundSelectItemView) pageView;
            selectView.getClass();

            // Missing rows are inflated and appended, each with its name, author and first_add
            // views kept as an ItemViews tag so later binds skip findViewById; e.g. 5 items on a
            // page with 3 children add 2 rows.
            while (data.size() > selectView.getChildCount()) {
                View child = LayoutInflater.from(selectView.getContext()).inflate(R.layout.sound_pack_item,
                        selectView, false);
                View nameView = child.findViewById(R.id.name);
                Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(R.id.name)");
                TextView titleView = (TextView) nameView;
                View authorView = child.findViewById(R.id.author);
                Intrinsics.checkNotNullExpressionValue(authorView, "findViewById(R.id.author)");

                TextView subtitleView = (TextView) authorView;
                View firstAddView = child.findViewById(R.id.first_add);
                Intrinsics.checkNotNullExpressionValue(firstAddView, "findViewById(R.id.first_add)");
                child.setTag(new SoundSelectItemView.ItemViews(titleView,
                subtitleView, (ImageView) firstAddView));
                selectView.addView(child);
            }
            // Extra rows are removed from the front; e.g. 2 items on 4 children remove index 0
            // twice. Every remaining row is rebound below, so which ones stay does not matter.
            while (data.size() < selectView.getChildCount()) {
                selectView.removeViewAt(0);
            }
            java.util.Iterator<View> children = ViewGroupKt.iterator(selectView);
            int index = 0;
            while (children.hasNext()) {
                Object next = children.next();
                int nextIndex = index + 1;
                String author = null;
                // index starts at 0 and grows by one per child, so this guard only fires past
                // Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                View child = (View) next;
                SelectSoundItem item = (SelectSoundItem) data.get(index);
                Object tag = child.getTag();
                SoundSelectItemView.ItemViews views;
                if (tag instanceof SoundSelectItemView.ItemViews) {
                    views = (SoundSelectItemView.ItemViews) tag;
                } else {
                    views = null;
                }
                // A row without an ItemViews tag keeps its old text and icons but still gets its
                // selected state and a click listener.
                if (views != null) {
                    views.titleView.setText(item.packInfo.name);
                    TextView subtitleView = views.subtitleView;
                    ConfigInfo config = item.packInfo.configInfo;
                    subtitleView.setText(config != null ? config.getAuthor() : null);

                    View authorView = views.subtitleView;
                    ConfigInfo authorConfig = item.packInfo.configInfo;
                    if (authorConfig != null) {
                        author = authorConfig.getAuthor();
                    }

                    // The author view is hidden when there is no config or its author is null or
                    // empty, so an empty subtitle takes no space.
                    boolean noAuthor = author == null || author.length() == 0;
                    // The dot icon shows only when showDot is set.
                    int iconVisibility = View.GONE;
                    authorView.setVisibility(noAuthor ? View.GONE : View.VISIBLE);
                    View iconView = views.iconView;
                    if (item.showDot) {
                        iconVisibility = View.VISIBLE;
                    }
                    iconView.setVisibility(iconVisibility);
                }

                child.setSelected(item.isSelected);
                // Each bind sets a new listener holding this item, replacing the one from the
                // row's previous bind.
                child.setOnClickListener(new ClickDispatcher(forwarder, 1, item));
                index = nextIndex;
            }

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_select_page_layout,
                parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026ge_layout, parent, false)");
        return new SoundPageViewHolder(view);
    }

    public static final class SoundPageViewHolder
            extends RecyclerView.ViewHolder {
        public final View itemView;

        public SoundPageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
