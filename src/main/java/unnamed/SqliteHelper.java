/*
 * Adapts SQLiteOpenHelper callbacks to the SqlDatabase abstraction: each create, upgrade and open
 * callback wraps the raw database and forwards it to createSchema, onUpgradeSchema or onOpenHook.
 * Subclasses must implement createSchema; the other two hooks do nothing unless overridden.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqliteHelper extends SQLiteOpenHelper {
    public abstract void createSchema(SqlDatabase sqlDatabase);

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Every callback calls this anew, so overriding it changes the wrapper all three hooks
     * receive.
     */
    protected SqlDatabase wrapDatabase(SQLiteDatabase database) {
        return new SqliteDatabaseWrapper(database);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SqlDatabase wrapDatabase = wrapDatabase(db);
        createSchema(wrapDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SqlDatabase wrapDatabase = wrapDatabase(db);
        onUpgradeSchema(wrapDatabase, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        SqlDatabase wrapDatabase = wrapDatabase(db);
        onOpenHook(wrapDatabase);
    }

    /**
     * Empty by default, so a version bump without an override leaves the existing schema
     * untouched.
     */
    public void onUpgradeSchema(SqlDatabase database, int oldVersion, int newVersion) {
    }

    public void onOpenHook(SqlDatabase database) {
    }
}
