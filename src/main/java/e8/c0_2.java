package e8;

/**
 * The open base that d8.c extends. Kotlin's own text helpers sit on a final class, so this holds
 * nothing of its own.
 */
public class c0_2 {
}
