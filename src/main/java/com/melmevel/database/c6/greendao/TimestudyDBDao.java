/*
 * Maps TimestudyDB entities to the TIMESTUDY_DB table for greenDAO's AbstractDao, which calls
 * every method here. createTable and dropTable manage the schema. The two bindValues overloads
 * copy an entity's fields into the parameters of an insert or update statement, and the two
 * readEntity overloads and readKey copy a cursor row back. Four things must stay aligned: the
 * Properties ordinals, the column order in createTable, the bind indexes (ordinal plus one) and
 * the cursor positions (offset plus ordinal). Adding or reordering a column therefore means
 * editing all four together, and entities handed out are given the shared DaoSession so they can
 * resolve relations.
 */
package com.melmevel.database.c6.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TIMESTUDY_DB".
*/
public class TimestudyDBDao extends AbstractDao<TimestudyDB, Long> {

    /**
     * Table name for queries built on this DAO; createTable and dropTable repeat it literally in
     * their SQL strings, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "TIMESTUDY_DB";

    /**
     * Properties of entity TimestudyDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, whether it is the primary key,
         * and the column name; the ordinal is the column's position in createTable and its offset
         * in readEntity, and Id mapped to _id is the only one marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property TimeUnit = new Property(5, String.class, "timeUnit", false, "TIME_UNIT");
        /**
         * The three Boolean properties are stored as INTEGER 1 or 0 and read back as true for any
         * non-zero value.
         */
        public final static Property PrForwards = new Property(6, Boolean.class, "prForwards", false, "PR_FORWARDS");
        public final static Property Cyclic = new Property(7, Boolean.class, "cyclic", false, "CYCLIC");
        public final static Property ResultByReferenceQuantity = new Property(8, Boolean.class, "resultByReferenceQuantity", false, "RESULT_BY_REFERENCE_QUANTITY");
        public final static Property Alpha = new Property(9, Double.class, "alpha", false, "ALPHA");
        public final static Property TargetEpsilon = new Property(10, Double.class, "targetEpsilon", false, "TARGET_EPSILON");
        /**
         * Byte-array properties go into BLOB columns as they are; this class does not interpret
         * their contents.
         */
        public final static Property UserData = new Property(11, byte[].class, "userData", false, "USER_DATA");
        public final static Property Environment = new Property(12, byte[].class, "environment", false, "ENVIRONMENT");
        public final static Property DbVersion = new Property(13, Integer.class, "dbVersion", false, "DB_VERSION");
        public final static Property JsonVersion = new Property(14, String.class, "jsonVersion", false, "JSON_VERSION");
        public final static Property LastMeasureNumber = new Property(15, Integer.class, "lastMeasureNumber", false, "LAST_MEASURE_NUMBER");
        public final static Property LastFZeit = new Property(16, Long.class, "lastFZeit", false, "LAST_FZEIT");
        public final static Property LastTimerStop = new Property(17, Long.class, "lastTimerStop", false, "LAST_TIMER_STOP");
        public final static Property StartProtocolEntryId = new Property(18, Long.class, "startProtocolEntryId", false, "START_PROTOCOL_ENTRY_ID");
    }

    /**
     * Session handed to every entity in attachEntity so the entity can reach other DAOs by itself.
     */
    private DaoSession daoSession;


    /**
     * The base class and this field receive the same session; the field is only read by
     * attachEntity.
     */
    public TimestudyDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // updateKeyAfterInsert can copy the insert's row id into the entity; NAME is the only NOT
        // NULL column, matching bindValues, which binds the name without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMESTUDY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"TEXT\" TEXT," + // 2: text
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"TIMESTAMP\" INTEGER," + // 4: timestamp
                "\"TIME_UNIT\" TEXT," + // 5: timeUnit
                "\"PR_FORWARDS\" INTEGER," + // 6: prForwards
                "\"CYCLIC\" INTEGER," + // 7: cyclic
                "\"RESULT_BY_REFERENCE_QUANTITY\" INTEGER," + // 8: resultByReferenceQuantity
                "\"ALPHA\" REAL," + // 9: alpha
                "\"TARGET_EPSILON\" REAL," + // 10: targetEpsilon
                "\"USER_DATA\" BLOB," + // 11: userData
                "\"ENVIRONMENT\" BLOB," + // 12: environment
                "\"DB_VERSION\" INTEGER," + // 13: dbVersion
                "\"JSON_VERSION\" TEXT," + // 14: jsonVersion
                "\"LAST_MEASURE_NUMBER\" INTEGER," + // 15: lastMeasureNumber
                "\"LAST_FZEIT\" INTEGER," + // 16: lastFZeit
                "\"LAST_TIMER_STOP\" INTEGER," + // 17: lastTimerStop
                "\"START_PROTOCOL_ENTRY_ID\" INTEGER);"); // 18: startProtocolEntryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; without it, dropping a table that is not
        // there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMESTUDY_DB\"";
        db.execSQL(sql);
    }

    /** Attaches the entity to the session so it can resolve its relations. */
    @Override
    protected final void attachEntity(TimestudyDB entity) {
        super.attachEntity(entity);
        // The session is set after the base class has handled the entity, so a loaded entity can
        // reach other DAOs through it.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Fills the 19 parameters of an insert or update statement in column order, where the
     * parameter index is the Property ordinal plus one, e.g. TimeUnit with ordinal 5 is bound at
     * index 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimestudyDB entity) {
        // Statements are reused across entities and null fields are skipped below, so clearing
        // first makes each skipped parameter NULL in SQLite instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert _id gets NULL and SQLite assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The name is bound with no null check because the column is NOT NULL, so every entity
        // must carry a name before it is saved.
        stmt.bindString(2, entity.getName());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        String timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindString(6, timeUnit);
        }
 
        Boolean prForwards = entity.getPrForwards();
        if (prForwards != null) {
            // SQLite has no boolean type, so the value is stored as 1L or 0L and readEntity turns
            // it back with getShort(...) != 0.
            stmt.bindLong(7, prForwards ? 1L : 0L);
        }
 
        Boolean cyclic = entity.getCyclic();
        if (cyclic != null) {
            stmt.bindLong(8, cyclic ? 1L : 0L);
        }
 
        Boolean resultByReferenceQuantity = entity.getResultByReferenceQuantity();
        if (resultByReferenceQuantity != null) {
            stmt.bindLong(9, resultByReferenceQuantity ? 1L: 0L);
        }
 
        Double alpha = entity.getAlpha();
        if (alpha != null) {
            stmt.bindDouble(10, alpha);
        }
 
        Double targetEpsilon = entity.getTargetEpsilon();
        if (targetEpsilon != null) {
            stmt.bindDouble(11, targetEpsilon);
        }
 
        // Every remaining nullable field follows the same skip-if-null pattern, so a NULL column
        // always corresponds to a null field after readEntity.
        byte[] userData = entity.getUserData();
        if (userData != null) {
            stmt.bindBlob(12, userData);
        }
 
        byte[] environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindBlob(13, environment);
        }
 
        // Integer values are widened to long for bindLong, and readEntity reads them back with
        // getInt.
        Integer dbVersion = entity.getDbVersion();
        if (dbVersion != null) {
            stmt.bindLong(14, dbVersion);
        }
 
        String jsonVersion = entity.getJsonVersion();
        if (jsonVersion != null) {
            stmt.bindString(15, jsonVersion);
        }
 
        Integer lastMeasureNumber = entity.getLastMeasureNumber();
        if (lastMeasureNumber != null) {
            stmt.bindLong(16, lastMeasureNumber);
        }
 
        Long lastFZeit = entity.getLastFZeit();
        if (lastFZeit != null) {
            stmt.bindLong(17, lastFZeit);
        }
 
        Long lastTimerStop = entity.getLastTimerStop();
        if (lastTimerStop != null) {
            stmt.bindLong(18, lastTimerStop);
        }
 
        Long startProtocolEntryId = entity.getStartProtocolEntryId();
        if (startProtocolEntryId != null) {
            stmt.bindLong(19, startProtocolEntryId);
        }
    }

    /**
     * Overload for the platform SQLiteStatement type; any change to the overload above has to be
     * copied here, or the two paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimestudyDB entity) {
        // Same bind indexes and null handling as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        String timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindString(6, timeUnit);
        }
 
        Boolean prForwards = entity.getPrForwards();
        if (prForwards != null) {
            stmt.bindLong(7, prForwards ? 1L : 0L);
        }
 
        Boolean cyclic = entity.getCyclic();
        if (cyclic != null) {
            stmt.bindLong(8, cyclic ? 1L : 0L);
        }
 
        Boolean resultByReferenceQuantity = entity.getResultByReferenceQuantity();
        if (resultByReferenceQuantity != null) {
            stmt.bindLong(9, resultByReferenceQuantity ? 1L: 0L);
        }
 
        Double alpha = entity.getAlpha();
        if (alpha != null) {
            stmt.bindDouble(10, alpha);
        }
 
        Double targetEpsilon = entity.getTargetEpsilon();
        if (targetEpsilon != null) {
            stmt.bindDouble(11, targetEpsilon);
        }
 
        byte[] userData = entity.getUserData();
        if (userData != null) {
            stmt.bindBlob(12, userData);
        }
 
        byte[] environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindBlob(13, environment);
        }
 
        Integer dbVersion = entity.getDbVersion();
        if (dbVersion != null) {
            stmt.bindLong(14, dbVersion);
        }
 
        String jsonVersion = entity.getJsonVersion();
        if (jsonVersion != null) {
            stmt.bindString(15, jsonVersion);
        }
 
        Integer lastMeasureNumber = entity.getLastMeasureNumber();
        if (lastMeasureNumber != null) {
            stmt.bindLong(16, lastMeasureNumber);
        }
 
        Long lastFZeit = entity.getLastFZeit();
        if (lastFZeit != null) {
            stmt.bindLong(17, lastFZeit);
        }
 
        Long lastTimerStop = entity.getLastTimerStop();
        if (lastTimerStop != null) {
            stmt.bindLong(18, lastTimerStop);
        }
 
        Long startProtocolEntryId = entity.getStartProtocolEntryId();
        if (startProtocolEntryId != null) {
            stmt.bindLong(19, startProtocolEntryId);
        }
    }

    /**
     * Returns null both for a null entity and for an entity that has no id yet.
     */
    @Override
    public Long getKey(TimestudyDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds a new entity from the 19 columns starting at offset, so the caller can place these
     * columns after others in a joined cursor; nullable columns are checked with isNull first so
     * NULL becomes null rather than 0 or false, while name is read without that check.
     */
    @Override    
    public TimestudyDB readEntity(Cursor cursor, int offset) {
        TimestudyDB entity = new TimestudyDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeUnit
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // prForwards
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // cyclic
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // resultByReferenceQuantity
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // alpha
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // targetEpsilon
            cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // userData
            cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12), // environment
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // dbVersion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // jsonVersion
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // lastMeasureNumber
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastFZeit
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // lastTimerStop
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // startProtocolEntryId
        );
        return entity;
    }
    
    /**
     * Overwrites every field of an existing entity with the same offsets and null handling as the
     * constructor-based readEntity, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, TimestudyDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTimeUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrForwards(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCyclic(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setResultByReferenceQuantity(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAlpha(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setTargetEpsilon(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setUserData(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setEnvironment(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setDbVersion(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setJsonVersion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastMeasureNumber(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLastFZeit(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setLastTimerStop(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setStartProtocolEntryId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    }

    /**
     * Unlike getKey this does not accept a null entity; it is true once the entity has an id,
     * whether set by the caller, by an insert or by a load.
     */
    @Override
    public boolean hasKey(TimestudyDB entity) {
        return entity.getId() != null;
    }

    /**
     * Entities have a setter for every column, which the in-place readEntity uses; returning true
     * declares them modifiable to AbstractDao.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Receives SQLite's row id after an insert; because _id aliases the rowid, this is the stored
     * key, e.g. an entity inserted with a null id that lands in row 42 ends up with id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimestudyDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the primary key at the row's offset, returning null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
