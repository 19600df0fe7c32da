/*
 * Maps int keys to values in two parallel arrays kept sorted by key and searched by binary search.
 * Removal only marks a slot with the DELETED marker and sets a garbage flag; gc later compacts the
 * arrays, running before size, keyAt, valueAt and indexOfKey and before growing. put inserts in
 * order, while append is a fast path for keys above the last one.
 */
package unnamed;

public class SparseArray<E> implements Cloneable {
    /**
     * Identity-compared marker for removed slots; the key stays in place, so binary search still
     * works on the arrays.
     */
    private static final Object DELETED = new Object();

    private boolean garbage = false;
    private int[] keys;
    private Object[] values;
    /**
     * Number of used slots, including DELETED ones until gc runs; only the first count keys are
     * sorted and searched.
     */
    private int count;

    public SparseArray() {
        this(10);
    }

    public SparseArray(int initialCapacity) {
        // Zero capacity uses ArrayUtils' empty arrays, so nothing is allocated until the first
        // insert grows them.
        if (initialCapacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    // Compacts the arrays by dropping entries marked as deleted.
    private void gc() {
        int size = this.count;
        int target = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int index = 0; index < size; ++index) {
            Object value = values[index];
            // Live entries slide left over deleted ones in order, so keys stay sorted; vacated
            // value slots are nulled to drop references.
            if (value != DELETED) {
                if (index != target) {
                    keys[target] = keys[index];
                    values[target] = value;
                    values[index] = null;
                }

                ++target;
            }
        }

        this.garbage = false;
        this.count = target;
    }

    public void append(int key, E value) {
        int size = this.count;
        // A key not above the last one cannot go at the end, so it falls back to put to keep the
        // keys sorted.
        if (size != 0 && key <= this.keys[size - 1]) {
            this.put(key, value);
        } else {
            if (this.garbage && size >= this.keys.length) {
                this.gc();
            }

            int index = this.count;
            if (index >= this.keys.length) {
                int newSize = ArrayUtils.idealIntArraySize(index + 1);
                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }

            this.keys[index] = key;
            this.values[index] = value;
            this.count = index + 1;
        }
    }

    public void clear() {
        int size = this.count;
        Object[] values = this.values;

        // Values are nulled to release references; keys are left as they are since a count of 0
        // hides them.
        for (int index = 0; index < size; ++index) {
            values[index] = null;
        }

        this.count = 0;
        this.garbage = false;
    }

    @Override
    public SparseArray<E> clone() {
        try {
            SparseArray<E> copy = (SparseArray) super.clone();
            // Array clones are shallow, so the copy shares the value objects but not the arrays.
            copy.keys = (int[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    public E get(int key) {
        return this.getOrDefault(key, (E) null);
    }

    public E getOrDefault(int key, E defaultValue) {
        // No gc here: a DELETED slot still holds its key, so a hit on it falls through to the
        // default.
        int index = ArrayUtils.binarySearch(this.keys, this.count, key);
        if (index >= 0) {
            Object[] values = this.values;
            if (values[index] != DELETED) {
                return (E) values[index];
            }
        }

        return defaultValue;
    }

    public int indexOfKey(int key) {
        if (this.garbage) {
            this.gc();
        }

        return ArrayUtils.binarySearch(this.keys, this.count, key);
    }

    public int keyAt(int index) {
        if (this.garbage) {
            this.gc();
        }
        return this.keys[index];
    }

    public void put(int key, E value) {
        int index = ArrayUtils.binarySearch(this.keys, this.count, key);
        if (index >= 0) {
            this.values[index] = value;
        } else {
            // A miss is read as ~insertionPoint; with keys [2, 5, 9], putting 7 gives index 2 and
            // shifts 9 right to give [2, 5, 7, 9].
            index = ~index;
            if (index < this.count) {
                Object[] values = this.values;
                // If the slot where the key belongs is deleted, it is reused in place with no
                // shifting.
                if (values[index] == DELETED) {
                    this.keys[index] = key;
                    values[index] = value;
                    return;
                }
            }

            if (this.garbage && this.count >= this.keys.length) {
                this.gc();
                // gc moves entries, so the insertion point must be searched again.
                index = ~ArrayUtils.binarySearch(this.keys, this.count, key);
            }

            int size = this.count;
            if (size >= this.keys.length) {
                int newSize = ArrayUtils.idealIntArraySize(size + 1);
                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }

            size = this.count;
            if (size - index != 0) {
                int[] keys = this.keys;
                System.arraycopy(keys, index, keys, index + 1, size - index);
                Object[] values = this.values;
                System.arraycopy(values, index, values, index + 1, this.count - index);
            }

            this.keys[index] = key;
            this.values[index] = value;
            ++this.count;
        }
    }

    public void remove(int key) {
        int index = ArrayUtils.binarySearch(this.keys, this.count, key);
        if (index >= 0) {
            Object[] values = this.values;
            if (values[index] != DELETED) {
                // Only marks the slot; the arrays shrink at the next gc.
                values[index] = DELETED;
                this.garbage = true;
            }
        }

    }

    /**
     * Does not run gc first, so the index is a raw slot position, which may differ from valueAt's
     * index while garbage is pending.
     */
    public void removeAt(int index) {
        Object value = this.values[index];
        if (value != DELETED) {
            this.values[index] = DELETED;
            this.garbage = true;
        }
    }

    public int size() {
        if (this.garbage) {
            this.gc();
        }

        return this.count;
    }

    public E valueAt(int index) {
        if (this.garbage) {
            this.gc();
        }

        return (E) this.values[index];
    }

    public String toString() {
        // size() runs gc, so the loop below sees only live entries and keyAt and valueAt find
        // nothing left to compact.
        if (this.size() <= 0) {
            return "{}";
        } else {
            StringBuilder builder = new StringBuilder(this.count * 28);
            builder.append('{');

            for (int index = 0; index < this.count; ++index) {
                if (index > 0) {
                    builder.append(", ");
                }

                int key = this.keyAt(index);
                builder.append(key);
                builder.append('=');
                Object value = this.valueAt(index);
                // A map holding itself prints a placeholder instead of recursing.
                if (value != this) {
                    builder.append(value);
                } else {
                    builder.append("(this Map)");
                }
            }

            builder.append('}');
            return builder.toString();
        }
    }
}
