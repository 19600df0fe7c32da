/*
 * Base for dispatchers that serve as a coroutine context's continuation interceptor:
 * interceptContinuation wraps each continuation in a ContinuationWrapper bound to this dispatcher,
 * and releaseInterceptedContinuation later releases it. Subclasses supply dispatch, and
 * isDispatchNeeded defaults to true. Context lookup and removal are delegated to
 * Interceptor.DefaultImpls.
 */
package unnamed;

public abstract class TaskDispatcher extends AbstractContextElement implements Interceptor {
    public static final DispatcherKey KEY = new DispatcherKey(null);

    public abstract void dispatch(CoroutineContext context, Runnable runnable);

    public TaskDispatcher() {
        // Registering under Interceptor.KEY puts this dispatcher in the context's interceptor
        // slot.
        super(Interceptor.KEY);
    }

    @Override
    public <E extends CoroutineContext.ContextElement> E get(CoroutineContext.Key<E> key) {
        return Interceptor.DefaultImpls.get(this, key);
    }

    /**
     * The count is checked before this dispatcher is wrapped in a LimitedDispatcher.
     */
    public TaskDispatcher withParallelism(int parallelism) {
        ParallelismKt.checkParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return Interceptor.DefaultImpls.minusKey(this, key);
    }

    public boolean isDispatchNeeded(CoroutineContext context) {
        return true;
    }

    /**
     * The cast expects a continuation returned by interceptContinuation; any other kind throws
     * ClassCastException.
     */
    @Override
    public final void releaseInterceptedContinuation(Continuation<?> continuation) {
        ((ContinuationWrapper) continuation).release();
    }

    @Override
    public final <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
        return new ContinuationWrapper<>(this, continuation);
    }

    @Override
    public String toString() {
        return ToStringHelper.getClassSimpleName(this) + '@' + ToStringHelper.getHexAddress(this);
    }

    public static final class DispatcherKey extends AbstractContextKey<Interceptor, TaskDispatcher> {

        private DispatcherKey() {
            // Keyed on Interceptor.KEY, with DispatcherCast narrowing a found element and yielding
            // null when the interceptor is not a TaskDispatcher.
            super(Interceptor.KEY, DispatcherCast.INSTANCE);
        }

        /**
         * The DefaultMarker argument is ignored; KEY passes null.
         */
        public DispatcherKey(DefaultMarker defaultMarker) {
            this();
        }
    }
}
