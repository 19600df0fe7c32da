/*
 * Returns an iterator over an array after passing it to ArgChecks.checkNotNull.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterators {

    public static final <T> Iterator<T> iteratorOf(T[] array) {
        ArgChecks.checkNotNull(array, "array");
        return new ArrayIterator<>(array);
    }
}
