package unnamed;

import com.melmevel.datatransfer.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The converter between timestamps (milliseconds) and the text of
 * the study file, Globals.DATE_FORMAT in local time with whole seconds. A missing value stays
 * null both ways.
 */
public class TimestampConverter {

    public static String formatTimestamp(Timestamp timestamp) {
        return toTimestampString(timestamp.getMillis());
    }

    public static String toTimestampString(Long millis) {
        return millis == null ? null : new SimpleDateFormat(Globals.DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    public static Long parseTimestamp(String text) throws TimestampParseException {
        if (text == null)
            return null;
        try {
            return new SimpleDateFormat(Globals.DATE_FORMAT, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new TimestampParseException(e);
        }
    }
}
