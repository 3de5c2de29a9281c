package util;

/**
 * An int value guarded by a lock, and the listener that is told the value; no served class
 * matches it.
 */
public class ValueHolder {
    public final Object lock = new Object();
    public int value;

    public interface ValueListener {
        void onValueChanged(int value);
    }
}
