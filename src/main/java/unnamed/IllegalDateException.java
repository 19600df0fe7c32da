package unnamed;

/**
 * An unchecked IllegalStateException with the
 * constructors its callers use (none, a message, or the wrapped cause of a failed database call).
 */
public class IllegalDateException extends IllegalStateException {
    public IllegalDateException() {
        super();
    }

    public IllegalDateException(String message) {
        super(message);
    }

    public IllegalDateException(Throwable cause) {
        super(cause);
    }
}
