/*
 * Formats a millisecond duration as compact text and prints it to a PrintWriter. Every public
 * method goes through writePadded, which holds a global lock while formatToBuffer fills the shared
 * static char buffer and the used part is copied into a String. With a non-zero padding,
 * formatToBuffer first measures the output with unitWidth and prefixes spaces to right-align it,
 * then writes each unit with appendUnit.
 */
package unnamed;

import java.io.PrintWriter;

public final class DurationWriter {
    private static final Object LOCK = new Object();
    private static char[] buffer = new char[24];

    public static void writeElapsed(long totalTime, long startTime, PrintWriter writer) {
        // A totalTime of 0 prints as -- without looking at startTime; otherwise the difference is
        // written without padding.
        if (totalTime == 0) {
            writer.print("--");
        } else {
            writePadded(totalTime - startTime, writer, 0);
        }
    }

    public static void writeDuration(long duration, PrintWriter writer) {
        writePadded(duration, writer, 0);
    }

    public static void writePadded(long duration, PrintWriter writer, int padding) {
        synchronized (LOCK) {
            int len = formatToBuffer(duration, padding);
            writer.print(new String(buffer, 0, len));
        }
    }

    private static int formatToBuffer(long duration, int padding) {
        // The buffer grows to at least padding chars so the leading spaces fit, and it never
        // shrinks.
        if (buffer.length < padding) {
            buffer = new char[padding];
        }
        char[] chars = buffer;
        // Zero prints as a bare 0 right-aligned in padding, with no sign or unit; padding 4 gives
        // three spaces then 0.
        if (duration == 0) {
            int pos = 0;
            while (pos < padding - 1) {
                chars[pos] = ' ';
                pos++;
            }
            chars[pos] = '0';
            return pos + 1;
        }
        char prefix;
        if (duration > 0) {
            prefix = '+';
        } else {
            prefix = '-';
            duration = -duration;
        }
        // Splits the value into millis below 1000 and whole seconds, then removes days, hours and
        // minutes in units of 86400, 3600 and 60 seconds.
        int millis = (int) (duration % 1000);
        int seconds = (int) Math.floor(duration / 1000);
        int days = 0;
        int hours = 0;
        int minutes = 0;
        if (seconds >= 86400) {
            days = seconds / 86400;
            seconds -= 86400 * days;
        }
        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        int pos = 0;
        if (padding != 0) {
            // Measure the formatted length first so the output can be right-aligned
            int daysLen = unitWidth(days, 1, false, 0);
            // After a larger unit has been counted, each smaller unit is counted as two
            // zero-padded digits plus its letter.
            int hoursLen = daysLen + unitWidth(hours, 1, daysLen > 0, 2);
            int minutesLen = hoursLen + unitWidth(minutes, 1, hoursLen > 0, 2);
            int secondsLen = minutesLen + unitWidth(seconds, 1, minutesLen > 0, 2);
            // Millis use width 2 for the letters ms and get three digits once any larger unit is
            // present; the extra 1 counts the sign character.
            int totalLen = secondsLen + (unitWidth(millis, 2, true, secondsLen > 0 ? 3 : 0) + 1);
            while (totalLen < padding) {
                chars[pos] = ' ';
                pos++;
                totalLen++;
            }
        }
        chars[pos] = prefix;
        int start = pos + 1;
        boolean uselen = padding != 0;
        // For 93784005 ms, padding gives +1d02h03m04s005ms, while padding 0 gives +1d2h3m4s5ms.
        int afterDays = appendUnit(chars, days, 'd', start, false, 0);
        int afterHours = appendUnit(chars, hours, 'h', afterDays, afterDays != start, uselen ? 2 : 0);
        int afterMinutes = appendUnit(chars, minutes, 'm', afterHours, afterHours != start, uselen ? 2 : 0);
        int afterSeconds = appendUnit(chars, seconds, 's', afterMinutes, afterMinutes != start, uselen ? 2 : 0);
        int afterMillis = appendUnit(chars, millis, 'm', afterSeconds, true, (!uselen || afterSeconds == start) ? 0 : 3);
        chars[afterMillis] = 's';
        return afterMillis + 1;
    }

    /**
     * Writes the digits of value and the unit letter at pos and returns the index after them. A
     * zero unit that is not forced is left out entirely. A tens digit is also written after a
     * hundreds digit, so 105 stays 105 rather than 15.
     */
    private static int appendUnit(char[] chars, int value, char unit, int pos, boolean always, int zeropad) {
        if (!always && value <= 0) {
            return pos;
        }
        int current = pos;
        if ((always && zeropad >= 3) || value > 99) {
            int hundreds = value / 100;
            chars[current] = (char) (hundreds + 48);
            current++;
            value -= hundreds * 100;
        }
        if ((always && zeropad >= 2) || value > 9 || pos != current) {
            int tens = value / 10;
            chars[current] = (char) (tens + 48);
            current++;
            value -= tens * 10;
        }
        chars[current] = (char) (value + 48);
        current++;
        chars[current] = unit;
        return current + 1;
    }

    /**
     * Uses the same digit rules as appendUnit to count characters without writing: digits plus
     * width unit characters, or 0 for an omitted unit.
     */
    private static int unitWidth(int value, int width, boolean always, int zeropad) {
        if (value > 99 || (always && zeropad >= 3)) {
            return width + 3;
        }
        if (value > 9 || (always && zeropad >= 2)) {
            return width + 2;
        }
        if (always || value > 0) {
            return width + 1;
        }
        return 0;
    }
}
