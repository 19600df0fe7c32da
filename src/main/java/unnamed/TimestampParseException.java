package unnamed;

/**
 * Stand-in written for the missing exception of TimestampConverter.parseTimestamp: the text is no
 * timestamp of the study file format.
 */
public class TimestampParseException extends Exception {

    public TimestampParseException(Throwable cause) {
        super(cause);
    }
}
