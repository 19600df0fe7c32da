/*
 * Abstract pairing of an intent builder with a result parser, for one input type and one output
 * type; subclasses supply both.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * The default gives null after checking context; subclasses may override it to return a ready
     * value in a SynchronousResult.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        ArgChecks.checkNotNullParameter(context, "context");
        return null;
    }

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }
}
