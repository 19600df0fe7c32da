/*
 * Computes where an int progression ends for a given step, using a modulo that is never negative.
 */
package unnamed;

public final class ProgressionUtilsKt {
    private static final int differenceModulo(int a, int b, int modulus) {
        return mod(mod(a, modulus) - mod(b, modulus), modulus);
    }

    // Last element reached when stepping from start towards end with the given step.
    public static final int progressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Example: start 1, end 9 and step 3 give a differenceModulo of 2 and a last
                // element of 7 (1, 4, 7).
                end -= differenceModulo(end, start, step);
            }
            return end;
        } else if (step < 0) {
            // Example: start 10, end 1 and step -4 give 1 + 1 = 2 (10, 6, 2).
            return start > end ? end + differenceModulo(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    private static final int mod(int value, int modulus) {
        int remainder = value % modulus;
        // Java's % keeps the sign of the dividend, so -1 % 3 is -1, which becomes 2 here.
        return remainder >= 0 ? remainder : remainder + modulus;
    }
}
