package unnamed;

/**
 * The base of the study file exceptions (export, import, write,
 * version and file type errors). It is unchecked: JsonService throws a subclass from a method
 * without a throws clause.
 */
public class TransferException extends RuntimeException {

    public TransferException(String message) {
        super(message);
    }

    public TransferException(Throwable cause) {
        super(cause);
    }
}
