/*
 * Continuation that wraps itself once through the Interceptor found in its context and caches the
 * result. getIntercepted asks the interceptor on the first call and falls back to this
 * continuation when there is no interceptor or it returns null. releaseIntercepted hands a wrapped
 * continuation back to the interceptor and stores CompletedContinuation.INSTANCE in the cache.
 */
package unnamed;

public abstract class InterceptedContinuation extends BaseContinuation {
    private CoroutineContext context;
    private transient Continuation<Object> intercepted;

    @Override
    protected void releaseIntercepted() {
        Continuation<Object> cont = this.intercepted;
        // Only a distinct wrapper is released; when the cache holds this continuation itself, the
        // interceptor produced nothing to release.
        if (cont != null && cont != this) {
            CoroutineContext.Element element = getContext().get(Interceptor.KEY);
            ArgChecks.checkNotNull(element);
            ((Interceptor) element).releaseInterceptedContinuation(cont);
        }
        // Storing the marker instead of null keeps getIntercepted from asking the interceptor
        // again after release.
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this.context;
        ArgChecks.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    public final Continuation<Object> getIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation == null) {
            Interceptor interceptor = (Interceptor) getContext().get(Interceptor.KEY);
            continuation = interceptor == null ? null : interceptor.interceptContinuation(this);
            if (continuation == null) {
                continuation = this;
            }
            this.intercepted = continuation;
        }
        return continuation;
    }
}
