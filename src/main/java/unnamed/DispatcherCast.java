/*
 * Stateless singleton cast function that returns a context element as a TaskDispatcher when it is
 * one and null otherwise; TaskDispatcher's key uses it.
 */
package unnamed;

final class DispatcherCast extends FunctionBase implements Caster<CoroutineContext.ContextElement, TaskDispatcher> {
    public static final DispatcherCast INSTANCE = new DispatcherCast();

    @Override
    public final TaskDispatcher tryCast(CoroutineContext.ContextElement contextElement) {
        return (TaskDispatcher) (!(contextElement instanceof TaskDispatcher) ? null : contextElement);
    }

    DispatcherCast() {
        super(1);
    }
}
