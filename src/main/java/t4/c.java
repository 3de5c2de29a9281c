package t4;

/**
 * The open base that compat.LegacyHost extends; no served class matches it, so it holds nothing
 * of its own.
 */
public class c {
}
