package chip.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A Material Chip that also keeps, in onCheckedChangeListener, the listener last given to
 * setOnCheckedChangeListener; Material keeps that field private.
 */
public class Chip extends com.google.android.material.chip.Chip {
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public Chip(Context context) {
        super(context);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
