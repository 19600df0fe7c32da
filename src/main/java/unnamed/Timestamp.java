package unnamed;

import java.util.Calendar;

/**
 * A wall-clock instant in epoch milliseconds; the no-argument constructor takes the
 * current time.
 */
public class Timestamp {
    private final long millis;

    public Timestamp() {
        this(System.currentTimeMillis());
    }

    public Timestamp(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /**
     * Whole days since 1 January 1980 in local time, the count DosDate keeps.
     */
    public int getDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new DosDate((byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) (calendar.get(Calendar.MONTH) + 1),
                (short) calendar.get(Calendar.YEAR)).getDays();
    }
}
