/*
 * Fold step used when one context is added to another. Each element replaces any element with the
 * same key in the accumulator, and an Interceptor found there is moved to the outermost position
 * of the result.
 */
package unnamed;

final class CombineOperation extends BaseLambda implements Operation2<CoroutineContext, CoroutineContext.b, CoroutineContext> {
    /**
     * The operation holds no state, so the shared instance can be reused.
     */
    public static final CombineOperation instance = new CombineOperation();

    CombineOperation() {
        super(2);
    }

    // Adds the element to the accumulated context, keeping the interceptor last.
    @Override
    public final CoroutineContext combine(CoroutineContext coroutineContext, CoroutineContext.b contextElement) {
        ArgChecks.checkNotNull(coroutineContext, "acc");
        ArgChecks.checkNotNull(contextElement, "element");
        // Removing the element's key first lets the new element replace an older one with the same
        // key.
        CoroutineContext minusKey = coroutineContext.minusKey(contextElement.getKey());
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        if (minusKey == emptyContext) {
            // Nothing else remained, so the element stands alone with no join.
            return contextElement;
        }
        Interceptor.InterceptorKey key = Interceptor.key;
        Interceptor interceptor = minusKey.get(key);
        if (interceptor == null) {
            return new JoinedContext(minusKey, contextElement);
        }
        CoroutineContext rest = minusKey.minusKey(key);
        return rest == emptyContext ? new JoinedContext(contextElement, interceptor) : new JoinedContext(new JoinedContext(rest, contextElement), interceptor);
    }
}
