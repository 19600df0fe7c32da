/*
 * Checked exception carrying a message and an optional cause, both handed to Exception.
 */
package unnamed;

public final class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(String message) {
        super(message);
    }

}
