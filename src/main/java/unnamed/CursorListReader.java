/*
 * Reads a whole Cursor into a list by handing it to the mapper's loadAll; it keeps no state of its
 * own.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

public final class CursorListReader<T> {
    private final CursorMapper<T, ?> mapper;

    public CursorListReader(CursorMapper<T, ?> mapper) {
        this.mapper = mapper;
    }

    public List<T> readAll(Cursor cursor) {
        return mapper.loadAll(cursor);
    }
}
