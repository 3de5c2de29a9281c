package sheet;

/** A settings screen whose reset button puts its settings back. */
public abstract class SettingsFragment {
    public abstract void resetState();
}
