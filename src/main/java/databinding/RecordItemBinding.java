/*
 * Binds one composition row of record_list_item: its title, album-and-date text, check box and
 * content area. bind demands seven ids, in order, before it builds the binding, and the binding
 * keeps five views, counting the root. The constructor also hands content to the
 * ActionButtonHolder constructor, not the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltato.glyph.composer.R;

/** The view binding of layout/record_list_item.xml: its root and the views with an id that the code uses. */
public final class RecordItemBinding extends binding.ActionButtonHolder implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView albumAndDate;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final TextView title;

    public RecordItemBinding(@NonNull LinearLayout root, @NonNull TextView albumAndDate, @NonNull CheckBox checkBox, @NonNull ConstraintLayout content, @NonNull TextView title) {
        // In Java, super must run first, so content reaches ActionButtonHolder before any field
        // here is set.
        super(content);
        this.root = root;
        this.albumAndDate = albumAndDate;
        this.checkBox = checkBox;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a list's parent is passed with attachToParent false, the row gets the parent's
        // layout params but stays unattached.
        View root = inflater.inflate(R.layout.record_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view that is missing. */
    @NonNull
    public static RecordItemBinding bind(@NonNull View rootView) {
        // Each required id is checked in this order, and the first one absent decides which name
        // the exception carries.
        TextView albumAndDate = ViewBindings.findChildViewById(rootView, R.id.album_and_date);
        if (albumAndDate == null) {
            throw missing(rootView, R.id.album_and_date);
        }
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.check_box);
        if (checkBox == null) {
            throw missing(rootView, R.id.check_box);
        }
        ConstraintLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
        if (content == null) {
            throw missing(rootView, R.id.content);
        }
        // delete_icon, delete_ll and item_divider must all exist for bind to return, even though
        // the binding has no fields for them.
        ImageView deleteIcon = ViewBindings.findChildViewById(rootView, R.id.delete_icon);
        if (deleteIcon == null) {
            throw missing(rootView, R.id.delete_icon);
        }
        LinearLayout deleteLl = ViewBindings.findChildViewById(rootView, R.id.delete_ll);
        if (deleteLl == null) {
            throw missing(rootView, R.id.delete_ll);
        }
        View itemDivider = ViewBindings.findChildViewById(rootView, R.id.item_divider);
        if (itemDivider == null) {
            throw missing(rootView, R.id.item_divider);
        }
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw missing(rootView, R.id.title);
        }
        // The root is cast to LinearLayout, so the top view of the row layout has to be one.
        return new RecordItemBinding((LinearLayout) rootView, albumAndDate, checkBox, content, title);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Resolves the id to its full resource name for the message; an id missing from the
        // resources makes this call throw Resources.NotFoundException.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
