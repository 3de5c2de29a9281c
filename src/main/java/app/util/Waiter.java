package app.util;

/**
 * A waiter that AppUtils.appendWaiter keeps alone or in a list (kotlinx.coroutines keeps its own
 * waiter type internal).
 */
public interface Waiter {
}
