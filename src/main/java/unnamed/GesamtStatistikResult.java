package unnamed;

/**
 * The result of ZeitaufnahmeService.computeGesamtStatistik: the cycle time over all
 * cyclic work cycle elements with an approximate epsilon, as ZeitaufnahmeActivity shows them.
 */
public class GesamtStatistikResult {
    private int count = -1;
    private double time;
    private double epsilon;

    void setValues(int count, double time, double epsilon) {
        this.count = count;
        this.time = time;
        this.epsilon = epsilon;
    }

    /**
     * Always valid; a result with count -1 means "no cyclic values".
     */
    public boolean isValid() {
        return true;
    }

    /**
     * The smallest number of counted values of a cyclic element; -1 when there is none.
     */
    public int getCount() {
        return count;
    }

    /**
     * Cycle time in ticks: the sum of the cyclic elements' mean times per ZB.
     */
    public double getTime() {
        return time;
    }

    public double getEpsilon() {
        return epsilon;
    }
}
