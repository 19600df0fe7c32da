/*
 * Defines a keyed context in which each instance holds an insertion-ordered map from typed keys to
 * values, and each subclass decides how get resolves a key. The shared empty singleton returns
 * null for every non-null key.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractContext {
    private final Map<ContextKey<?>, Object> elements = new LinkedHashMap<>();

    public static final class EmptyContext extends AbstractContext {
        public static final EmptyContext INSTANCE = new EmptyContext();

        private EmptyContext() {
        }

        @Override
        public <T> T get(ContextKey<T> key) {
            ArgChecks.checkParameterNotNull(key, "key");
            return null;
        }
    }

    public interface ContextKey<T> {
    }

    public final Map<ContextKey<?>, Object> getElements() {
        return this.elements;
    }

    public abstract <T> T get(ContextKey<T> contextKey);
}
