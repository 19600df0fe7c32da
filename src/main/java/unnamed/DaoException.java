/*
 * Data-access exception whose three constructors pass a message, a cause or both straight to
 * BaseDaoException.
 */
package unnamed;

public final class DaoException extends BaseDaoException {
    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }
}
