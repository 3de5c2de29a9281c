/*
 * Tests whether a double holds a whole number by reading its IEEE 754 bits: NaN and infinities
 * give false, and zeros give true.
 */
package app.math;

public final class DoubleMath {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0);
    }

    public static boolean isMathematicalInteger(double value) {
        int exponent = Math.getExponent(value);
        boolean finite = exponent <= 1023;
        if (!finite) return false;

        if (value == 0.0) {
            return true;
        }

        if (Math.getExponent(value) > 1023) {
            throw new IllegalArgumentException("not a normal value");
        }

        boolean subnormal = Math.getExponent(value) == -1023;
        long fractionBits = Double.doubleToRawLongBits(value) & 0xfffffffffffffL;
        // subnormal values have no implicit leading bit
        long significand = subnormal ? fractionBits << 1 : fractionBits | 0x10000000000000L;
        // A whole number has no set significand bit below the binary point. For 3.0, the exponent
        // is 1 and the significand is 0b11 followed by 51 zeros, so 52 - 51 = 1 is within the
        // exponent and the result is true; 2.5 needs 2 and gives false.
        if (52 - Long.numberOfTrailingZeros(significand) <= Math.getExponent(value)) {
            return true;
        }
        return false;
    }
}
