/*
 * Factory contract: createDispatcher builds a Dispatcher from the list of providers and may throw
 * reflection exceptions, while each provider also reports a load priority and an error hint.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface DispatcherProvider {
    Dispatcher createDispatcher(List<? extends DispatcherProvider> list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    int getLoadPriority();

    String hintOnError();
}
