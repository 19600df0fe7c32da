/*
 * Static list and collection helpers. Each public entry point null-checks its argument through
 * ArgChecks, then returns a view, a shared empty list or the input itself rather than building a
 * new collection.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

class CollectionsUtils extends CollectionsBase {
    public static final <T> Collection<T> asCollection(T[] array) {
        ArgChecks.checkNotNull(array, "<this>");
        // Wraps the array without copying its elements here; the false flag is passed through as
        // given.
        return new ArrayCollectionView<>(array, false);
    }

    public static <T> List<T> emptyList() {
        return EmptyReadOnlyList.INSTANCE;
    }

    public static final <T> int lastIndex(List<? extends T> list) {
        ArgChecks.checkNotNull(list, "<this>");
        // An empty list gives -1, so a loop from 0 up to lastIndex runs zero times.
        return list.size() - 1;
    }

    public static <T> List<T> listOf(T... elements) {
        ArgChecks.checkNotNull(elements, "elements");
        // A zero-length array yields the shared empty list rather than a view of the array.
        return elements.length > 0 ? ArrayUtils.asList(elements) : CollectionsFacade.emptyList();
    }

    // Empty and single-element lists are replaced by compact read-only ones.
    public static <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        ArgChecks.checkNotNull(list, "<this>");
        int size = list.size();
        if (size != 0) {
            // Lists of two or more elements come back as the same object, only cast, not copied.
            return size != 1 ? (List<T>) list : CollectionsFacade.listOfSingle(list.get(0));
        }
        return CollectionsFacade.emptyList();
    }

    public static void throwIndexOverflow() {
        // Always throws, so this method never returns normally.
        throw new ArithmeticException("Index overflow has happened.");
    }
}
