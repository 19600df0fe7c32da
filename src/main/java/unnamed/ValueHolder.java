/*
 * Minimal contract for anything that exposes a single value of type T.
 */
package unnamed;

public interface ValueHolder<T> {
    T getValue();
}
