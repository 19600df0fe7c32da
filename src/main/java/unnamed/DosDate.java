/*
 * Holds a date between 1980 and 2099 as days since 1 January 1980, built from day, month and year,
 * from today's date or from a Timestamp's count. toParts converts the count back, and equality,
 * hash and ordering use the count alone.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DosDate implements Comparable<DosDate> {
    /**
     * Days before each month in a non-leap year, indexed by month minus one.
     */
    private static final int[] cumulativeDays = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
    protected int days;

    public DosDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        setDate((byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) (calendar.get(Calendar.MONTH) + 1),
                (short) calendar.get(Calendar.YEAR));
    }

    private void setDate(byte day, byte month, short year) {
        if (year < 1980 || year > 2099) {
            throw new IllegalDateException("Year " + year + " is not allowed here");
        } else {
            days = (year - 1980) * 365;
            // Adds the leap days of earlier years, counting 1980: 1 March 1984 gives 1460 + 1 + 59
            // + 0, then 1521 after the leap adjustment below.
            days += (year - 1977) / 4 + cumulativeDays[month - 1] + day - 1;
            if ((year & 3) == 0 && month > 2) {
                days++;
            }
        }
    }

    public short[] toParts() {
        short[] date = new short[3];
        // Each 1461-day block is four years led by a leap year, which holds for every allowed
        // year; block day 59 is 29 February, and later days drop that day before dividing by 365,
        // so 1521 gives 1984, month 3, day 1.
        date[2] = (short) ((days / 1461) * 4 + 1980);
        int currentDays = days % 1461;
        if (currentDays == 59) {
            date[1] = 2;
            date[0] = 29;
        } else {
            if (currentDays > 59) {
                currentDays--;
                date[2] = (short) (date[2] + (currentDays / 365));
                currentDays %= 365;
            }
            for (date[1] = 1; date[1] < 12; date[1]++) {
                if (currentDays < cumulativeDays[date[1]]) {
                    break;
                }
            }
            date[0] = (short) (currentDays + 1 - cumulativeDays[date[1] - 1]);
        }
        return date;
    }

    @Override
    public int compareTo(DosDate otherDate) {
        return days - otherDate.getDays();
    }

    public int getDays() {
        return days;
    }

    public byte getDay() {
        return (byte) toParts()[0];
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DosDate) {
            return days == ((DosDate) object).getDays();
        }
        return super.equals(object);
    }

    public byte getMonth() {
        return (byte) toParts()[1];
    }

    public short getYear() {
        return toParts()[2];
    }

    @Override
    public int hashCode() {
        return days;
    }

    public DosDate(Timestamp timestamp) {
        days = timestamp.getDays();
    }

    public DosDate(byte day, byte month, short year) {
        setDate(day, month, year);
    }
}
