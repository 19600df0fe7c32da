/*
 * Computes upper Student t quantiles at 1 - alpha/2 and uses them for relative confidence
 * half-widths and required sample sizes. quantile stores alpha in a static field, which clears the
 * caches when it changes, then returns a cached value per degrees of freedom or computes one from
 * a normal-quantile guess. The caches are static and shared, so a call with a different alpha
 * discards the values computed for the previous one.
 */
package unnamed;

public class TDistributionMath {
    /**
     * The level the caches belong to; NaN means no level has been set yet.
     */
    private static double alpha = Double.NaN;
    /**
     * The normal-quantile guess for the current alpha, NaN until it is first computed.
     */
    private static double cachedQuantile = Double.NaN;
    /**
     * Slots for 1 to 100 degrees of freedom at index n - 1; any other n is recomputed on every
     * call.
     */
    private static Double[] quantileCache;

    public enum WeightingMode {
        GEWOGEN,
        ARITHMETISCH,
        EINGETRAGEN
    }

    protected static void ensureCache() {
        if (quantileCache == null) {
            quantileCache = new Double[100];
        }
    }

    // Exact values for one and two degrees of freedom, otherwise a series expansion around the normal quantile
    protected static double computeQuantile(int n) {
        if (n > 2) {
            double u = getInitialGuess();
            double u2 = u * u;
            double u3 = u2 * u;
            double u5 = u2 * u3;
            double u7 = u2 * u5;
            // Terms are nested by powers of 1/n; with u = 1.96 and n = 10 they add about 0.237,
            // 0.028, 0.003 and 0.0002, giving 2.228.
            return ((((u2 * u7 * 79.0d + 776.0d * u7 + 1482.0d * u5 + -1920.0d * u3 + -945.0d * u) / 92160.0d / n
                    + (u7 * 3.0d + 19.0d * u5 + 17.0d * u3 + -15.0d * u) / 384.0d) / n
                    + (u5 * 5.0d + 16.0d * u3 + 3.0d * u) / 96.0d) / n
                    + (u3 + u) / 4.0d) / n + u;
        }
        if (n == 1) {
            // For alpha 0.05 this gives tan(0.475π), about 12.71.
            return Math.tan(((1.0d - alpha) * Math.PI) / 2.0d);
        }
        // Used for n = 2 and also for any n of 0 or below; alpha 0.05 gives 0.95 times
        // sqrt(2/0.0975), about 4.30.
        double v = 1.0d - alpha;
        return Math.sqrt(2.0d / (1.0d - (v * v))) * v;
    }

    // Rational approximation of the normal distribution quantile
    protected static double computeInitialGuess() {
        // t = sqrt(2 ln(2/alpha)), so the guess is the upper normal quantile at alpha/2; for alpha
        // 0.05 it comes out near 1.960.
        double logValue = Math.log(2.0d / alpha);
        double squared = logValue + logValue;
        double t = Math.sqrt(squared);
        return t - (0.802853d * t + 2.515517d + 0.010328d * squared)
                / (1.432788d * t + 1.0d + squared * 0.189269d + t * squared * 0.001308d);
    }

    /**
     * Returns the quantile at n - 1 degrees of freedom times deviation, divided by sqrt(n) times
     * mean; a zero mean gives 0 instead of a division.
     */
    public static double computeEpsilon(int n, double deviation, double mean, double alphaValue) {
        if (n <= 1) {
            throw new IllegalArgumentException("Invalid n: " + n);
        }
        double divisor = Math.sqrt(n) * mean;
        if (divisor != 0.0d) {
            return (quantile(alphaValue, n - 1) * deviation) / divisor;
        }
        return 0.0d;
    }

    protected static Double getCachedQuantile(int n) {
        // Out-of-range n yields null, so quantile computes the value afresh.
        if (n <= 0 || n > 100) {
            return null;
        }
        ensureCache();
        return quantileCache[n - 1];
    }

    protected static double getInitialGuess() {
        if (Double.isNaN(cachedQuantile)) {
            cachedQuantile = computeInitialGuess();
        }
        return cachedQuantile;
    }

    /**
     * Always rounds to two decimals. decimalPlace -1 returns the input unchanged; otherwise
     * decimalPlace/10 sets the threshold. With 5, 1.234 becomes 1.23 and 1.235 becomes 1.24; with
     * 0, any fraction rounds up.
     */
    public static double roundTo(double number, int decimalPlace) {
        if (decimalPlace == -1) {
            return number;
        }
        // The product is cast to float first, so it carries only float precision.
        double scaled = (float) (number * 100.0d);
        double rounded = Math.floor(scaled);
        if (rounded != scaled) {
            rounded = Math.floor(scaled + 1.0d - (decimalPlace / 10.0d));
        }
        return rounded / 100.0d;
    }

    /**
     * Finds n through repeated steps n = round((t at n - 1 times deviation / allowedError)
     * squared), starting from 5. It returns 2 when an estimate falls below 2, and -1 when an
     * estimate to be tried exceeds 100000.
     */
    public static int sampleSize(int n, double mean, double deviation, double epsilon, double alphaValue, double zielEpsilon) {
        if (!(0.0d < alphaValue && alphaValue < 1.0d)) {
            throw new IllegalArgumentException("Invalid alpha: " + alphaValue);
        }
        if (epsilon < 0.0d) {
            throw new IllegalArgumentException("Invalid epsilon: " + epsilon);
        }
        if (!(0.0d < zielEpsilon && zielEpsilon < 1.0d)) {
            throw new IllegalArgumentException("Invalid zielEpsilon: " + zielEpsilon);
        }
        double allowedError = mean * zielEpsilon;
        // A zero allowed error, as from a zero mean, returns the minimum of 2 at once.
        if (allowedError == 0.0d) {
            return 2;
        }
        double deviationAndEpsilon = deviation / allowedError;
        double previousN = 0.0d;
        double nextN = 5.0d;
        double chi2;
        // Iterate until the estimated sample size stops changing or starts alternating
        while (true) {
            if (nextN > 100000.0d) {
                return -1;
            }
            // Degrees of freedom are nextN - 1, matching the n - 1 used in computeEpsilon.
            double chi = quantile(alphaValue, ((int) nextN) - 1) * deviationAndEpsilon;
            chi2 = Math.round(chi * chi);
            if (chi2 < 2.0d) {
                return 2;
            }
            // Checking previousN as well ends a cycle between two values and keeps the value just
            // computed.
            if (chi2 == nextN || chi2 == previousN) {
                break;
            }
            previousN = nextN;
            nextN = chi2;
        }
        int modified = (int) chi2;
        // An estimate equal to the given n is raised by one when the epsilon reached exceeds the
        // target.
        if (modified == n && epsilon > zielEpsilon) {
            modified++;
        }
        // Loop results never exceed 100000, so only the increment above can reach 100001 here.
        if (modified > 100000) {
            modified = -1;
        }
        return modified;
    }

    protected static void reset() {
        cachedQuantile = Double.NaN;
        quantileCache = null;
    }

    protected static void setAlpha(double newAlpha) {
        if (!(0.0d < newAlpha && newAlpha < 1.0d)) {
            throw new IllegalArgumentException("Invalid alpha: " + newAlpha);
        } else if (alpha != newAlpha) {
            alpha = newAlpha;
            reset();
        }
    }

    protected static void cacheQuantile(int n, double q) {
        if (n > 0 && n <= 100) {
            ensureCache();
            quantileCache[n - 1] = Double.valueOf(q);
        }
    }

    /**
     * alphaValue 0.05 with n 1 gives about 12.71, and any n above 100 is recomputed on each call.
     */
    public static double quantile(double alphaValue, int n) {
        setAlpha(alphaValue);
        Double q = getCachedQuantile(n);
        if (q == null) {
            q = Double.valueOf(computeQuantile(n));
            cacheQuantile(n, q.doubleValue());
        }
        return q.doubleValue();
    }

    public static double variance(int n, double sum, double sumOfSquares) {
        // Sample variance from running sums; values 1, 2, 3 give sum 6 and sum of squares 14, so
        // (14 - 12)/2 = 1. abs keeps the result non-negative when rounding makes the difference
        // slightly negative, and n of 1 divides by zero in double arithmetic.
        return Math.abs(sumOfSquares - ((sum * sum) / n)) / (n - 1);
    }
}
