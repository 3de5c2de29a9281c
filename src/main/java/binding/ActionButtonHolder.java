package binding;

import android.view.View;

/** A row binding with the view that acts for the row when another of its views is clicked. */
public abstract class ActionButtonHolder {
    public final View actionButton;

    protected ActionButtonHolder(View actionButton) {
        this.actionButton = actionButton;
    }
}
