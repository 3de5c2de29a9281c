/*
 * Provides long arithmetic: division rounded by a java.math.RoundingMode, the binary greatest
 * common divisor of two non-negative values, and multiplication that clamps to Long.MAX_VALUE or
 * Long.MIN_VALUE instead of wrapping. The methods are static and independent of one another.
 */
package app.math;

import java.math.RoundingMode;

public final class LongMath {
    public static long divide(long p, long q, RoundingMode mode) {
        // A null mode throws NullPointerException here; a zero q throws ArithmeticException at the
        // division on the next line.
        mode.getClass();
        long quotient = p / q;
        long product = quotient * q;
        long remainder = p - product;
        if (remainder == 0L) {
            return quotient;
        } else {
            // -1 when p and q have opposite signs, 1 otherwise
            int signum = (int) ((p ^ q) >> 63 | 1);
            boolean increment;
            switch (mode) {
                case UNNECESSARY:
                    // This case is reached only with a nonzero remainder, so the test fails and
                    // the exception is always thrown.
                    increment = p - q * quotient == 0L;
                    if (increment) {
                        return quotient;
                    }
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                case DOWN:
                    increment = false;
                    break;
                case UP:
                    increment = true;
                    break;
                case CEILING:
                    increment = signum > 0;
                    break;
                case FLOOR:
                    increment = signum < 0;
                    break;
                case HALF_UP:
                case HALF_DOWN:
                case HALF_EVEN:
                    long absRem = Math.abs(remainder);
                    // Compares absRem with half of |q| without halving: a positive value means
                    // past halfway, and zero means an exact tie. For divide(7, 2, HALF_EVEN), the
                    // quotient is 3 and the remainder 1, so 1 - (2 - 1) = 0 is a tie, and because
                    // 3 is odd the result is 4.
                    long cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                    boolean tie = cmpRemToHalfDivisor == 0L;
                    boolean roundUp;
                    if (tie) {
                        if (mode != RoundingMode.HALF_UP) {
                            if (mode == RoundingMode.HALF_EVEN) {
                                if ((quotient & 1L) != 0L) {
                                    roundUp = true;
                                } else {
                                    roundUp = false;
                                }
                            } else {
                                roundUp = false;
                            }
                        } else {
                            roundUp = true;
                        }
                    } else {
                        if (cmpRemToHalfDivisor > 0L) {
                            roundUp = true;
                        } else {
                            roundUp = false;
                        }
                    }

                    increment = roundUp;
                    break;
                default:
                    throw new AssertionError();
            }

            // Truncation toward zero is adjusted by at most one step, away from zero. For
            // divide(-7, 2, FLOOR), truncation gives -3, signum is -1, FLOOR increments, and the
            // result is -4.
            return increment ? quotient + (long) signum : quotient;
        }
    }

    public static long gcd(long a, long b) {
        MathPreconditions.checkNonNegative("a", a);
        MathPreconditions.checkNonNegative("b", b);
        if (a == 0L) {
            return b;
        } else if (b == 0L) {
            return a;
        } else {
            // Factors of two are stripped from both values here and restored at the end as two to
            // the smaller count.
            int aTwos = Long.numberOfTrailingZeros(a);
            a >>= aTwos;
            int bTwos = Long.numberOfTrailingZeros(b);
            b >>= bTwos;

            // binary GCD on the odd parts
            while (a != b) {
                // In this branch-free step, minDeltaOrZero is delta when a < b and 0 otherwise, so
                // b becomes min(a, b) and a becomes |a - b| with its twos removed. For gcd(12,
                // 18), the odd parts 3 and 9 become 3 and 3, and the result is 3 << 1 = 6.
                long delta = a - b;
                long minDeltaOrZero = delta >> 63 & delta;
                long absDelta = delta - minDeltaOrZero - minDeltaOrZero;
                b += minDeltaOrZero;
                a = absDelta >> Long.numberOfTrailingZeros(absDelta);
            }

            return a << Math.min(aTwos, bTwos);
        }
    }

    public static long saturatedMultiply(long a, long b) {
        int aLeadingZeros = Long.numberOfLeadingZeros(a);
        int aBits = Long.numberOfLeadingZeros(~a) + aLeadingZeros;
        int abBits = Long.numberOfLeadingZeros(b) + aBits;
        int leadingZeros = abBits + Long.numberOfLeadingZeros(~b);
        // The sum of the leading zeros and leading ones of both operands measures how much room
        // the product has; above 65, the product is multiplied directly. For a = b = 2^32, the sum
        // is 31 + 0 + 31 + 0 = 62, below 64, so the result clamps to Long.MAX_VALUE.
        if (leadingZeros <= 65) {
            long signBits = a ^ b;
            long negative = signBits >>> 63;
            // Long.MAX_VALUE for a positive result, Long.MIN_VALUE for a negative one
            long limit = Long.MAX_VALUE + negative;
            boolean overflows;
            if (leadingZeros < 64) {
                overflows = true;
            } else {
                overflows = false;
            }

            // A negative a with b == Long.MIN_VALUE is caught here because the division check
            // misses it: -1 * Long.MIN_VALUE wraps to Long.MIN_VALUE, and dividing that by -1
            // gives back b.
            if (overflows | !(b != Long.MIN_VALUE) & a < 0L) {
                return limit;
            } else {
                long result = a * b;
                boolean exact;
                if (a != 0L && result / a != b) {
                    exact = false;
                } else {
                    exact = true;
                }

                if (exact) {
                    limit = result;
                }

                return limit;
            }
        } else {
            return a * b;
        }
    }
}
