/*
 * Holds the root CoordinatorLayout of record_list_fragment together with its app bar, collapsing
 * toolbar layout, list and toolbar. inflate builds the view tree and passes its root to bind,
 * which looks up each required child by id and throws on the first one it cannot find. The fields
 * are final and set only by the constructor, so a binding keeps pointing at the views it was built
 * with for as long as it lives.
 */
package com.taltato.glyph.composer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.taltato.glyph.composer.R;

/** The view binding of layout/record_list_fragment.xml: its root and the views with an id that the code uses. */
public final class RecordListFragmentBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Only stores the views it is given; it does no lookup or null check, so a caller that skips
     * bind must pass the matching views from this layout itself.
     */
    public RecordListFragmentBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull RecyclerView list, @NonNull MaterialToolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.list = list;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecordListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only supplies layout params. Attaching is done separately below, so bind
        // always receives the layout's own root and not the parent. When attachToParent is true,
        // parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.record_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static RecordListFragmentBinding bind(@NonNull View rootView) {
        // Lookups run in field order: appBar, collapsingToolbarLayout, list, toolbar. The first id
        // not found under rootView throws, and the later ones are never tried.
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appBar);
        if (appBar == null) {
            throw missing(rootView, R.id.appBar);
        }
        CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, R.id.collapsingToolbarLayout);
        if (collapsingToolbarLayout == null) {
            throw missing(rootView, R.id.collapsingToolbarLayout);
        }
        RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
        if (list == null) {
            throw missing(rootView, R.id.list);
        }
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw missing(rootView, R.id.toolbar);
        }
        // The cast throws ClassCastException if rootView is not a CoordinatorLayout. That can only
        // surface after all four children were found.
        return new RecordListFragmentBinding((CoordinatorLayout) rootView, appBar, collapsingToolbarLayout, list, toolbar);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the full "package:id/entry" name, so a missing appBar yields a
        // message ending in ":id/appBar". It throws Resources.NotFoundException if the id names no
        // resource.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
