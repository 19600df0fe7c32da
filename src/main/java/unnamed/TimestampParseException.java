package unnamed;

/**
 * Thrown by TimestampConverter.parseTimestamp: the text is no
 * timestamp of the study file format.
 */
public class TimestampParseException extends Exception {

    public TimestampParseException(Throwable cause) {
        super(cause);
    }
}
