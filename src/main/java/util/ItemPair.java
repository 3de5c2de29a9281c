package util;

import app.swipe.SwipeHelper;

/**
 * A pending swipe action: the helper (first), the action's kind and the row it concerns (second).
 */
public final class ItemPair implements SwipeHelper.PendingAction {
    public final Object first;
    public final int kind;
    public final Object second;

    public ItemPair(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }
}
