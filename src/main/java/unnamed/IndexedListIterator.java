/*
 * Read-only ListIterator over a TypedList that moves a cursor index between elements and reads
 * size and elements from the list on each call. add, remove and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public class IndexedListIterator<T> implements ListIterator<T> {
	/**
	 * next returns the element at index and then advances; previous steps back first and then
	 * returns. Example: from 0, next gives item 0 and sets index to 1, then previous sets it back
	 * to 0 and gives item 0 again.
	 */
	protected int index = 0;
	protected TypedList<T> list;
	
	public IndexedListIterator(TypedList<T> list) {
		this.list = list;
	}
	
	@Override
	public void add(T object) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasNext() {
		return index < list.size();
	}

	@Override
	public boolean hasPrevious() {
		return index > 0;
	}

	@Override
	public T next() {
		if (index >= list.size()) throw new NoSuchElementException();
		return list.get(index++);
	}

	@Override
	public int nextIndex() {
		return index;
	}

	@Override
	public T previous() {
		if (index <= 0) throw new NoSuchElementException();
		return list.get(--index);
	}

	@Override
	public int previousIndex() {
		return index - 1;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void set(T object) {
		throw new UnsupportedOperationException();
		
	}

}
