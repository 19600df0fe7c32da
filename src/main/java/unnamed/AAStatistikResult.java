package unnamed;

/**
 * The result of ZeitaufnahmeService.computeAAStatistik: the statistics of one work
 * cycle element as ZeitaufnahmeActivity shows them. Times are clock ticks.
 */
public class AAStatistikResult {
    private double time;
    private int count = -1;
    private int skipped;
    private double bm;
    private boolean timeInSums;
    private boolean cyclic;
    private boolean epsilonShown;
    private double epsilon;
    private int requiredCount;

    void setValues(double time, int count, int skipped, double bm, boolean timeInSums, boolean cyclic) {
        this.time = time;
        this.count = count;
        this.skipped = skipped;
        this.bm = bm;
        this.timeInSums = timeInSums;
        this.cyclic = cyclic;
    }

    void setEpsilon(double epsilon, int requiredCount) {
        this.epsilonShown = true;
        this.epsilon = epsilon;
        this.requiredCount = requiredCount;
    }

    /**
     * Always a result; one with count -1 means "no values".
     */
    public boolean hasResult() {
        return true;
    }

    /**
     * The mean single time, or the time per ZB (cyclic) or per sum of BM when isTimeInSums.
     */
    public double getTime() {
        return time;
    }

    /**
     * Values counted, without the bracketed ones; -1 when the element has no values.
     */
    public int getCount() {
        return count;
    }

    /**
     * Bracketed values left out.
     */
    public int getSkipped() {
        return skipped;
    }

    /**
     * The ZB of a cyclic element (0 read as 1), else the sum of the values' BM.
     */
    public double getBm() {
        return bm;
    }

    public boolean isTimeInSums() {
        return timeInSums;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public boolean isEpsilonShown() {
        return epsilonShown;
    }

    /**
     * Relative confidence interval as a fraction.
     */
    public double getEpsilon() {
        return epsilon;
    }

    /**
     * Values needed for the study's target epsilon; -1 above 100000.
     */
    public int getRequiredCount() {
        return requiredCount;
    }
}
