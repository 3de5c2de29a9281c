package compat;

/**
 * Deprecated and adds nothing, so it behaves exactly like HostBase.
 */
@Deprecated
public final class LegacyHost extends HostBase {
}
