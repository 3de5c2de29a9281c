package compat;

/**
 * Deprecated and adds nothing, so it behaves exactly like t4.c.
 */
@Deprecated
public final class LegacyHost extends t4.c {
}
