package app.math;

/** The argument checks of the math helpers. */
final class MathPreconditions {
    private MathPreconditions() {
    }

    /** Throws IllegalArgumentException when x is negative; returns x. */
    static long checkNonNegative(String role, long x) {
        if (x < 0) {
            throw new IllegalArgumentException(role + " (" + x + ") must be >= 0");
        }
        return x;
    }
}
