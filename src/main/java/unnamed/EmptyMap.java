/*
 * Read-only Map that is always empty and is shared through INSTANCE. Lookups find nothing, the
 * views return the shared EmptySet and EmptyList singletons, and clear, put, putAll and remove
 * throw UnsupportedOperationException. It equals any other empty Map and hashes to 0, the hash the
 * Map contract gives an empty map, so it mixes with other Map implementations in sets and as keys.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

final class EmptyMap implements Map, Serializable {
	
    public static final EmptyMap INSTANCE = new EmptyMap();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private EmptyMap() {}

    @Override
    public final boolean containsValue(Object getKey) {
        // Only a Void argument reaches containsVoidValue; any other type, including null, returns
        // false here.
        if (!(getKey instanceof Void)) {
			return false;
		}
        return containsVoidValue((Void)getKey);
    }

    public Set<Map.Entry> getEntries() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set<Map.Entry> entrySet() {
        return getEntries();
    }

    @Override
    public boolean equals(Object other) {
        // The other map's class is ignored, so any empty Map compares equal, as Map.equals
        // requires.
        return other instanceof Map && ((Map)other).isEmpty();
    }

    public Set<Object> getKeys() {
        return EmptySet.INSTANCE;
    }

    public Collection getValues() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final Set<Object> keySet() {
        return getKeys();
    }
    
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection values() {
        return getValues();
    }


    public boolean containsVoidValue(Void value) {
        ArgChecks.checkNotNullParameter(value, "value");
        return false;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return false;
    }

    @Override
    public Void get(Object key) {
        return null;
    }

    public int getSize() {
        return 0;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Void remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public String toString() {
        return "{}";
    }
}
