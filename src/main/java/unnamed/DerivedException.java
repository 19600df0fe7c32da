/*
 * Final subclass of BaseException whose three constructors pass a message, a cause, or both
 * straight to the superclass.
 */
package unnamed;

public final class DerivedException extends BaseException {
    public DerivedException(String message) {
        super(message);
    }

    public DerivedException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public DerivedException(Throwable throwable) {
        super(throwable);
    }

}
