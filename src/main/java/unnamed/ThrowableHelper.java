/*
 * Attaches one exception to another as suppressed by calling Throwable.addSuppressed through
 * reflection, and does nothing when no such method is found. The method is looked up once, in the
 * static initializer of the nested AddSuppressedLookup holder, which runs on first use.
 * createFactory returns a new DefaultExceptionFactory on each call.
 */
package unnamed;

import java.lang.reflect.Method;

public class ThrowableHelper {
    public void addSuppressedCompat(Throwable cause, Throwable exception) {
        try {
            ArgChecks.checkNotNullParameter(cause, "cause");
            ArgChecks.checkNotNullParameter(exception, "exception");
            Method method = AddSuppressedLookup.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Exceptions from invoke, including InvocationTargetException, are rethrown as they
            // are, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public ExceptionFactory createFactory() {
        return new DefaultExceptionFactory();
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class AddSuppressedLookup {
        public static final Method addSuppressedMethod;

        static {
            new AddSuppressedLookup();
            // getMethods lists the public methods, inherited ones included; the first method named
            // addSuppressed whose parameter types, passed through ArrayUtils.singleElement, equal
            // Throwable.class is kept.
            Method[] throwableMethods = Throwable.class.getMethods();
            ArgChecks.checkNotNullExpressionValue(throwableMethods, "throwableMethods");

            Method found = null;
            for (Method method : throwableMethods) {
                if (ArgChecks.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    ArgChecks.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    if (ArgChecks.areEqual(ArrayUtils.singleElement(parameterTypes), Throwable.class)) {
                        found = method;
                        break;
                    }
                }
            }
            // This stays null when nothing matched, which turns addSuppressedCompat into a no-op.
            addSuppressedMethod = found;

            // the getSuppressed lookup result is not used
            int index = 0;
            for (; index < throwableMethods.length && !ArgChecks.areEqual(throwableMethods[index].getName(), "getSuppressed"); index++) {}
        }

    }
}
