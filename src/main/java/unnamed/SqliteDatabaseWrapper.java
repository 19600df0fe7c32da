/*
 * Adapts an Android SQLiteDatabase to the SqlDatabase interface by forwarding each call to the
 * matching method of the wrapped database. Compiled statements come back wrapped in
 * SqliteStatementWrapper, and getDatabase returns the raw instance typed as Object. Transactions
 * follow SQLiteDatabase's order: begin, mark successful, then end, where ending without the mark
 * rolls back.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseWrapper implements SqlDatabase {

    private final SQLiteDatabase database;

    public SqliteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public boolean isDbLocked() {
        // This reports only whether the calling thread holds the lock, not whether some other
        // thread does.
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        return new SqliteStatementWrapper(database.compileStatement(sql));
    }

    @Override
    public Object getDatabase() {
        return database;
    }
}
