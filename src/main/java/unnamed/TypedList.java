package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The base of the project's typed lists (ProtocolEntryList, MeasuredValueList,
 * StudienList). Iteration runs through IndexedListIterator, which reads size and get.
 */
public abstract class TypedList<T> implements Iterable<T> {
    private final List<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public boolean remove(Object item) {
        return items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    protected T getItem(int index) {
        return get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return new IndexedListIterator<T>(this);
    }
}
