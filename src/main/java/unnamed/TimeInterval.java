/*
 * Time units with 1-based numbers, each tied to a fixed duration in durations, which is indexed by
 * ordinal. All conversions divide by that duration.
 */
package unnamed;

public enum TimeInterval {
    Sek,
    HM,
    TM,
    HH,
    TH,
    ZTH,
    TMU,
    Min,
    H;

    public static TimeInterval of(int number) {
        // Numbers outside 1 to 9 give null; of(3) returns TM.
        return number < 1 || number > values().length ? null : ALL[number - 1];
    }

    public int getNumber() {
        return ordinal() + 1;
    }

    public int toCount(long value) {
        return (int) (value / durations[ordinal()]);
    }

    public double toUnits(double value) {
        return value / durations[ordinal()];
    }

    public long floorTo(long value) {
        long duration = durations[ordinal()];
        // Rounds down to a whole unit: HM has 150, so floorTo(400) gives 300.
        return duration * (value / duration);
    }

    private static final int[] durations = { 250, 150, 15, 9000, 900, 90, 9, 15000, 900000 };
    private static final TimeInterval[] ALL = values();
}
