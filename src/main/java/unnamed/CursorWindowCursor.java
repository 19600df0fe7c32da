/*
 * Exposes one CursorWindow through the Cursor interface. A current row index moves within the row
 * count captured at construction, and each typed getter reads the given column at that row
 * straight from the window. Column metadata, observers, extras, requery and close all throw
 * UnsupportedOperationException.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

// Read-only cursor over the rows of a CursorWindow; other operations are unsupported.
public final class CursorWindowCursor implements Cursor {
    /**
     * Starts at 0, not -1, so the first row can be read without a move call.
     */
    private int position;

    /**
     * Captured once at construction. The move methods and isLast test against this value, while
     * getCount asks the window again on each call.
     */
    private final int rowCount;
    private final CursorWindow window;

    public CursorWindowCursor(CursorWindow cursorWindow) {
        this.window = cursorWindow;
        this.rowCount = cursorWindow.getNumRows();
    }

    @Override
    public void close() {
        // Any close call fails here, the same as the other unsupported operations.
        throw new UnsupportedOperationException();
    }

    @Override
    public void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deactivate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] getBlob(int i) {
        // Like the other typed getters, this reads column i of the current row and does no bounds
        // check of its own.
        return this.window.getBlob(this.position, i);
    }

    @Override
    public int getColumnCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getColumnIndex(String str) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getColumnIndexOrThrow(String str) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getColumnName(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getColumnNames() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        // Queries the window on each call rather than returning rowCount.
        return this.window.getNumRows();
    }

    @Override
    public double getDouble(int i) {
        return this.window.getDouble(this.position, i);
    }

    @Override
    public Bundle getExtras() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloat(int i) {
        return this.window.getFloat(this.position, i);
    }

    @Override
    public int getInt(int i) {
        return this.window.getInt(this.position, i);
    }

    @Override
    public long getLong(int i) {
        return this.window.getLong(this.position, i);
    }

    @Override
    public Uri getNotificationUri() {
        // No notification URI is kept, so this returns null rather than throwing.
        return null;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public short getShort(int i) {
        return this.window.getShort(this.position, i);
    }

    @Override
    public String getString(int i) {
        return this.window.getString(this.position, i);
    }

    @Override
    public int getType(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAfterLast() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isBeforeFirst() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isClosed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFirst() {
        // True at row 0 even for an empty window, since position starts at 0.
        return this.position == 0;
    }

    @Override
    public boolean isLast() {
        // With no rows, rowCount - 1 is -1, so this is false.
        return this.position == this.rowCount - 1;
    }

    @Override
    public boolean isNull(int i) {
        return this.window.isNull(this.position, i);
    }

    @Override
    public boolean move(int i) {
        // Relative move. A target out of range, such as position 2 moved by -5, fails and leaves
        // position unchanged.
        return moveToPosition(this.position + i);
    }

    @Override
    public boolean moveToFirst() {
        // Position is set to 0 before the row check, so an empty window reports position 0 but
        // returns false.
        this.position = 0;
        return this.rowCount > 0;
    }

    @Override
    public boolean moveToLast() {
        // On an empty window the position is left as it was.
        int i = this.rowCount;
        if (i > 0) {
            this.position = i - 1;
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToNext() {
        int i = this.position;
        // Stops on the last row: with 3 rows, a call at position 2 returns false and position
        // stays at 2.
        if (i < this.rowCount - 1) {
            this.position = i + 1;
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToPosition(int i) {
        // Accepts only 0 to rowCount - 1; any other target returns false without moving.
        if (i >= 0 && i < this.rowCount) {
            this.position = i;
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToPrevious() {
        int i = this.position;
        // Row 0 has no previous row, so position stays at 0 rather than going to -1.
        if (i > 0) {
            this.position = i - 1;
            return true;
        }
        return false;
    }

    @Override
    public void registerContentObserver(ContentObserver contentObserver) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean requery() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle respond(Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNotificationUri(ContentResolver contentResolver, Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterContentObserver(ContentObserver contentObserver) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        throw new UnsupportedOperationException();
    }
}
