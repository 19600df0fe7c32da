/*
 * Keyed set of context elements. Each b is itself a one-element context, and ElementDefaults
 * supplies its single-element fold, get and minusKey. The class a holds the shared plus, which
 * folds the right-hand context into the left one through CombineOperation.
 */
package unnamed;

public interface CoroutineContext {

    public interface b extends CoroutineContext {

        public final class ElementDefaults {
            /**
             * A single element folds by one call to operation, with initial as the accumulator.
             */
            public static <R> R fold2(b element, R initial, Operation2<? super R, ? super b, ? extends R> operation) {
                ArgChecks.checkNotNull(operation, "operation");
                return operation.combine(initial, element);
            }

            public static <E extends b> E get2(b element, Key<E> key) {
                ArgChecks.checkNotNull(key, "key");
                // Keys are compared with ArgChecks.areEqual; a key that does not match yields
                // null, not an error.
                if (!ArgChecks.areEqual(element.getKey(), key)) {
                    return null;
                }
                return (E) element;
            }

            public static CoroutineContext minusKey2(b element, Key<?> key) {
                ArgChecks.checkNotNull(key, "key");
                // Removing the element's own key leaves the empty context; any other key leaves
                // the element unchanged.
                return ArgChecks.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
            }

            public static CoroutineContext plus(b element, CoroutineContext context) {
                ArgChecks.checkNotNull(context, "context");
                return CoroutineContext.a.plus(element, context);
            }
        }

        /**
         * Redeclared on b so that an element answers lookups by its own key.
         */
        @Override
        <E extends b> E get(Key<E> key);

        Key<?> getKey();
    }

    public interface Key<E extends b> {
    }

    final class a {
        public static CoroutineContext plus(CoroutineContext current, CoroutineContext context) {
            ArgChecks.checkNotNull(context, "context");
            // Adding the empty context returns current itself. Otherwise the elements of context
            // are folded into current, starting from current, so on equal keys the elements of
            // context win.
            return context != EmptyContext.INSTANCE ? context.fold(current, CombineOperation.instance) : current;
        }
    }

    <R> R fold(R initial, Operation2<? super R, ? super b, ? extends R> operation);

    <E extends b> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);
}
