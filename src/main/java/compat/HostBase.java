package compat;

/**
 * The open base that compat.LegacyHost extends; no served class matches it, so it holds nothing
 * of its own.
 */
public class HostBase {
}
