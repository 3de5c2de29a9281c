package sheet;

/** A sheet whose close button tells its dismiss listener, then hides it. */
public abstract class BottomSheet {
    public static final int REQUEST_ID = 0;

    public DismissListener dismissListener;

    public abstract void hide(boolean animate, boolean fromUser);

    public interface DismissListener {
        void onDismiss(BottomSheet sheet);
    }
}
