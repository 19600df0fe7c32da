/*
 * Continuation whose resumption is gated by an atomic _decision field changed through a field
 * updater. A resume while the field is 0 moves it to 2 and returns without dispatching. When the
 * field is 1, the result is wrapped for the context and a coroutine start goes to that context's
 * dispatcher. A resume while the field is 2 throws IllegalStateException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class SingleResumeContinuation<T> extends ContinuationBase<T> {
    private static final AtomicIntegerFieldUpdater decisionUpdater =
        AtomicIntegerFieldUpdater.newUpdater(SingleResumeContinuation.class, "_decision");
    
    private volatile int _decision = 0;

    private final boolean claimResume() {
        while (true) {
            switch (_decision) {
            case 0:
                // If another thread changes the field between the read and the compare-and-set,
                // the set fails and the loop reads the field again.
                if (decisionUpdater.compareAndSet(this, 0, 2)) {
					return true;
				}
                break;
            case 1:
                return false;
            // Case 2 falls through to default, so a second claim after a successful one throws.
            case 2:
               
            default:
                throw new IllegalStateException("Already resumed".toString());
            }
        }
    }

    @Override
    protected void resumeWith(Object result) {
        if (claimResume()) {
            return;
        }
        CoroutineLauncher.startCoroutine(
            ContextUtils.dispatcherOf(context),
            ResultWrapper.wrapResult(result, context),
            null,
            2,
            null
        );
    }

    @Override
    protected void resume(Object value) {
        resumeWith(value);
    }
}
