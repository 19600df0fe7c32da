/*
 * Closes a resource while keeping an earlier failure primary: with no cause, an error from close
 * propagates, otherwise it is attached to the cause as a suppressed exception.
 */
package unnamed;

import java.io.Closeable;

public final class CloseHelper {
    public static final void closeQuietly(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    ExceptionUtils.addSuppressed(cause, closeError);
                }
            }
        } catch (Throwable thrown) {
            // Reached by the unguarded close in the cause == null path, or by a failure inside
            // addSuppressed.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
