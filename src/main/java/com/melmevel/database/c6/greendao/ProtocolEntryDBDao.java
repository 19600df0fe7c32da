/*
 * Maps ProtocolEntryDB objects to the PROTOCOL_ENTRY_DB table through greenDAO's AbstractDao.
 * Writes go through the two bindValues methods, which copy fields into statement parameters 1 to
 * 11. Reads go through readKey and the two readEntity methods, which take the columns at offset to
 * offset+10. After an insert, updateKeyAfterInsert writes the new row id into the entity, and
 * attachEntity hands each managed entity the session that its lazy getter, update and delete rely
 * on. getEntriesForTimestudy serves the lookup made by TimestudyDB.getProtocolEntries and reuses
 * one built query.
 */
package com.melmevel.database.c6.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PROTOCOL_ENTRY_DB".
*/
public class ProtocolEntryDBDao extends AbstractDao<ProtocolEntryDB, Long> {

    public static final String TABLENAME = "PROTOCOL_ENTRY_DB";

    /**
     * Properties of entity ProtocolEntryDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first arguments run 0 to 10 in the same order as the columns in createTable, the
         * cursor offsets in readEntity and the bind indexes 1 to 11 in both bindValues. Reordering one requires
         * changing all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, byte.class, "type", false, "TYPE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property MeasureNumber = new Property(4, Integer.class, "measureNumber", false, "MEASURE_NUMBER");
        public final static Property OldValue = new Property(5, Long.class, "oldValue", false, "OLD_VALUE");
        public final static Property NewValue = new Property(6, Long.class, "newValue", false, "NEW_VALUE");
        public final static Property WorkCycleElementId = new Property(7, Long.class, "workCycleElementId", false, "WORK_CYCLE_ELEMENT_ID");
        public final static Property FTime = new Property(8, Boolean.class, "fTime", false, "F_TIME");
        public final static Property PrEntry = new Property(9, Byte.class, "prEntry", false, "PR_ENTRY");
        public final static Property TimestudyId = new Property(10, long.class, "timestudyId", false, "TIMESTUDY_ID");
    }

    /**
     * Kept so attachEntity can give each entity the same session the base class received.
     */
    private DaoSession daoSession;


    public ProtocolEntryDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists, so it can
        // run on every start. With false, an existing table makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting with a
        // null id gets a fresh number. Only TYPE and TIMESTUDY_ID are NOT NULL, matching the two
        // primitive fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"PROTOCOL_ENTRY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TEXT\" TEXT," + // 2: text
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"MEASURE_NUMBER\" INTEGER," + // 4: measureNumber
                "\"OLD_VALUE\" INTEGER," + // 5: oldValue
                "\"NEW_VALUE\" INTEGER," + // 6: newValue
                "\"WORK_CYCLE_ELEMENT_ID\" INTEGER," + // 7: workCycleElementId
                "\"F_TIME\" INTEGER," + // 8: fTime
                "\"PR_ENTRY\" INTEGER," + // 9: prEntry
                "\"TIMESTUDY_ID\" INTEGER NOT NULL );"); // 10: timestudyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored entries along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROTOCOL_ENTRY_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(ProtocolEntryDB entity) {
        // The base class registers the entity first; giving it the session then enables
        // getTimestudy, update and delete on the returned object.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ProtocolEntryDB entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final void bindValues(DatabaseStatement stmt, ProtocolEntryDB entity) {
        // Both bindValues bind the same eleven columns in the same order, one through
        // DatabaseStatement and one through the platform SQLiteStatement. A change to one must be copied to the other.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which is NULL after clearBindings, so an insert
        // lets SQLite choose the row id.
        Long entryId = entity.getId();
        if (entryId != null) {
            stmt.bindLong(1, entryId);
        }
        // type is a primitive byte and is always bound; it is widened to long, so -5 is stored as
        // -5.
        stmt.bindLong(2, entity.getType());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer measureNumber = entity.getMeasureNumber();
        if (measureNumber != null) {
            // The Integer is widened to long; readEntity reads it back with getInt, so the value
            // round-trips.
            stmt.bindLong(5, measureNumber);
        }
 
        Long oldValue = entity.getOldValue();
        if (oldValue != null) {
            stmt.bindLong(6, oldValue);
        }
 
        Long newValue = entity.getNewValue();
        if (newValue != null) {
            stmt.bindLong(7, newValue);
        }
 
        Long workCycleElementId = entity.getWorkCycleElementId();
        if (workCycleElementId != null) {
            stmt.bindLong(8, workCycleElementId);
        }
 
        Boolean fTime = entity.getFTime();
        if (fTime != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity reads any
            // nonzero value back as true.
            stmt.bindLong(9, fTime ? 1L: 0L);
        }
 
        Byte prEntry = entity.getPrEntry();
        if (prEntry != null) {
            // The Byte is widened to long here and narrowed back with a (byte) cast in readEntity,
            // so any value from -128 to 127 reads back unchanged.
            stmt.bindLong(10, prEntry);
        }
        // Always bound even if never set, because the no-argument constructor leaves timestudyId
        // at 0.
        stmt.bindLong(11, entity.getTimestudyId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProtocolEntryDB entity) {
        // Clearing first makes each parameter skipped for a null field NULL, rather than the value
        // bound for the previous entity on a statement that may be reused.
        stmt.clearBindings();
 
        Long entryId = entity.getId();
        if (entryId != null) {
            stmt.bindLong(1, entryId);
        }
        stmt.bindLong(2, entity.getType());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer measureNumber = entity.getMeasureNumber();
        if (measureNumber != null) {
            stmt.bindLong(5, measureNumber);
        }
 
        Long oldValue = entity.getOldValue();
        if (oldValue != null) {
            stmt.bindLong(6, oldValue);
        }
 
        Long newValue = entity.getNewValue();
        if (newValue != null) {
            stmt.bindLong(7, newValue);
        }
 
        Long workCycleElementId = entity.getWorkCycleElementId();
        if (workCycleElementId != null) {
            stmt.bindLong(8, workCycleElementId);
        }
 
        Boolean fTime = entity.getFTime();
        if (fTime != null) {
            stmt.bindLong(9, fTime ? 1L: 0L);
        }
 
        Byte prEntry = entity.getPrEntry();
        if (prEntry != null) {
            stmt.bindLong(10, prEntry);
        }
        stmt.bindLong(11, entity.getTimestudyId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key is that first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProtocolEntryDB readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which is the column order. Nullable columns
        // become null through isNull, while TYPE and TIMESTUDY_ID are read directly because the
        // schema forbids NULL there.
        ProtocolEntryDB entity = new ProtocolEntryDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // entryId
            (byte) cursor.getShort(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // measureNumber
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // oldValue
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // newValue
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // workCycleElementId
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // fTime
            cursor.isNull(offset + 9) ? null : (byte) cursor.getShort(offset + 9), // prEntry
            cursor.getLong(offset + 10) // timestudyId
        );
        return entity;
    }
    
    /**
     * Refills an existing object from the cursor. Each nullable field is overwritten, with null
     * where the column is NULL, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, ProtocolEntryDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType((byte) cursor.getShort(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMeasureNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOldValue(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setNewValue(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setWorkCycleElementId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFTime(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setPrEntry(cursor.isNull(offset + 9) ? null : (byte) cursor.getShort(offset + 9));
        entity.setTimestudyId(cursor.getLong(offset + 10));
    }

    @Override
    public boolean hasKey(ProtocolEntryDB entity) {
        // An entity without an id has not been inserted, or was built without one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls reach the database for this table.
        return true;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProtocolEntryDB entity, long rowId) {
        // Copies the new row id into the entity, so an insert that produced row 42 sets id to 42
        // and a later update or delete targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /** Query template built once and reused for every timestudy. */
    private Query<ProtocolEntryDB> entryListQuery;

    /**
     * Returns the entries whose TIMESTUDY_ID equals the argument, in ascending _id order, building
     * the shared query on the first call.
     */
    public List<ProtocolEntryDB> getEntriesForTimestudy(long timestudyId) {
        // The lock lets only one thread build and store entryListQuery.
        synchronized (this) {
            if (entryListQuery == null) {
                QueryBuilder<ProtocolEntryDB> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which setParameter replaces on each
                // call.
                queryBuilder.where(Properties.TimestudyId.eq(null));
                // orderRaw inserts this SQL as written; T is the alias the query builder gives
                // this entity's table.
                queryBuilder.orderRaw("T.'_id' ASC");
                entryListQuery = queryBuilder.build();
            }
        }
        // The parameter is set on the object returned by forCurrentThread(), not on the shared entryListQuery.
        Query<ProtocolEntryDB> query = entryListQuery.forCurrentThread();
        // Index 0 is the single where condition above, the timestudy id.
        query.setParameter(0, timestudyId);
        return query.list();
    }

}
