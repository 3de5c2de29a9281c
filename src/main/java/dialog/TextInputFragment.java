package dialog;

import android.widget.EditText;

/** A screen with a text field that its clear button empties; refresh shows the emptied text's result. */
public abstract class TextInputFragment {
    public EditText inputField;

    public abstract void refresh();
}
