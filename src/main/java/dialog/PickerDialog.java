package dialog;

/** A dialog whose button takes the value picked in it. */
public abstract class PickerDialog {
    public abstract void pick();
}
