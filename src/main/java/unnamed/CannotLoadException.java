package unnamed;

/**
 * The base of CannotReadJsonException: a study could not be loaded.
 */
public class CannotLoadException extends Exception {

    public CannotLoadException(String message) {
        super(message);
    }

    public CannotLoadException(Throwable cause) {
        super(cause);
    }
}
