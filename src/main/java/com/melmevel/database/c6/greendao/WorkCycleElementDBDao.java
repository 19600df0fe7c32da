/*
 * Maps WorkCycleElementDB entities to the WORK_CYCLE_ELEMENT_DB table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the bindValues overloads write an entity's ten
 * fields into statement parameters, and the readEntity overloads and readKey read them back from a
 * cursor. Property ordinals, createTable column order, bind indexes (ordinal plus one) and cursor
 * positions (offset plus ordinal) must stay aligned. findByTimestudyId adds a cached per-thread
 * query that lists the elements of one time study, and attachEntity gives each entity the session
 * it needs for its lazy relations.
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
 * DAO for table "WORK_CYCLE_ELEMENT_DB".
*/
public class WorkCycleElementDBDao extends AbstractDao<WorkCycleElementDB, Long> {

    public static final String TABLENAME = "WORK_CYCLE_ELEMENT_DB";

    /**
     * Properties of entity WorkCycleElementDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in createTable and its offset in readEntity; Number
         * and TimestudyId use primitive types, matching their NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, short.class, "number", false, "NUMBER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property Cyclic = new Property(4, Boolean.class, "cyclic", false, "CYCLIC");
        public final static Property ResultByReferenceQuantity = new Property(5, Boolean.class, "resultByReferenceQuantity", false, "RESULT_BY_REFERENCE_QUANTITY");
        public final static Property CycleReferenceQuantity = new Property(6, Double.class, "cycleReferenceQuantity", false, "CYCLE_REFERENCE_QUANTITY");
        public final static Property UserData = new Property(7, byte[].class, "userData", false, "USER_DATA");
        public final static Property Environment = new Property(8, byte[].class, "environment", false, "ENVIRONMENT");
        /**
         * TimestudyId is the foreign key that findByTimestudyId filters on.
         */
        public final static Property TimestudyId = new Property(9, long.class, "timestudyId", false, "TIMESTUDY_ID");
    }

    /**
     * Handed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public WorkCycleElementDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NUMBER and TIMESTUDY_ID are the NOT NULL columns and both are bound from primitive
        // fields, so an entity whose study was never set stores 0; _id as INTEGER PRIMARY KEY
        // aliases SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_CYCLE_ELEMENT_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NUMBER\" INTEGER NOT NULL ," + // 1: number
                "\"NAME\" TEXT," + // 2: name
                "\"TEXT\" TEXT," + // 3: text
                "\"CYCLIC\" INTEGER," + // 4: cyclic
                "\"RESULT_BY_REFERENCE_QUANTITY\" INTEGER," + // 5: resultByReferenceQuantity
                "\"CYCLE_REFERENCE_QUANTITY\" REAL," + // 6: cycleReferenceQuantity
                "\"USER_DATA\" BLOB," + // 7: userData
                "\"ENVIRONMENT\" BLOB," + // 8: environment
                "\"TIMESTUDY_ID\" INTEGER NOT NULL );"); // 9: timestudyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table is an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_CYCLE_ELEMENT_DB\"";
        db.execSQL(sql);
    }

    /** Attaches the entity to the session so it can resolve its relations. */
    @Override
    protected final void attachEntity(WorkCycleElementDB entity) {
        super.attachEntity(entity);
        // Calls the entity's attach, which stores the session and fetches this entity type's DAO
        // from it.
        entity.attach(daoSession);
    }

    /**
     * Binds ten parameters at the Property ordinal plus one, e.g. CycleReferenceQuantity with
     * ordinal 6 goes to index 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkCycleElementDB entity) {
        // Null fields below are skipped, so clearing first makes them NULL instead of leaving the
        // previous entity's bindings on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The short number is widened to long here, and readEntity reads it back with getShort.
        stmt.bindLong(2, entity.getNumber());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        Boolean cyclic = entity.getCyclic();
        if (cyclic != null) {
            // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
            stmt.bindLong(5, cyclic ? 1L : 0L);
        }
 
        Boolean resultByReferenceQuantity = entity.getResultByReferenceQuantity();
        if (resultByReferenceQuantity != null) {
            stmt.bindLong(6, resultByReferenceQuantity ? 1L: 0L);
        }
 
        Double cycleReferenceQuantity = entity.getCycleReferenceQuantity();
        if (cycleReferenceQuantity != null) {
            stmt.bindDouble(7, cycleReferenceQuantity);
        }
 
        byte[] userData = entity.getUserData();
        if (userData != null) {
            stmt.bindBlob(8, userData);
        }
 
        byte[] environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindBlob(9, environment);
        }
        // The foreign key is bound with no null check because the field is primitive.
        stmt.bindLong(10, entity.getTimestudyId());
    }

    /**
     * Must keep the same bind indexes and null handling as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkCycleElementDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNumber());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        Boolean cyclic = entity.getCyclic();
        if (cyclic != null) {
            stmt.bindLong(5, cyclic ? 1L : 0L);
        }
 
        Boolean resultByReferenceQuantity = entity.getResultByReferenceQuantity();
        if (resultByReferenceQuantity != null) {
            stmt.bindLong(6, resultByReferenceQuantity ? 1L: 0L);
        }
 
        Double cycleReferenceQuantity = entity.getCycleReferenceQuantity();
        if (cycleReferenceQuantity != null) {
            stmt.bindDouble(7, cycleReferenceQuantity);
        }
 
        byte[] userData = entity.getUserData();
        if (userData != null) {
            stmt.bindBlob(8, userData);
        }
 
        byte[] environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindBlob(9, environment);
        }
        stmt.bindLong(10, entity.getTimestudyId());
    }

    /**
     * Returns null for a null entity or for one with no id yet.
     */
    @Override
    public Long getKey(WorkCycleElementDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds a new entity from the ten columns starting at offset; nullable columns are checked
     * with isNull so NULL becomes null, while number and timestudyId are read directly because
     * their columns are NOT NULL.
     */
    @Override    
    public WorkCycleElementDB readEntity(Cursor cursor, int offset) {
        WorkCycleElementDB entity = new WorkCycleElementDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // cyclic
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // resultByReferenceQuantity
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // cycleReferenceQuantity
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // userData
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // environment
            cursor.getLong(offset + 9) // timestudyId
        );
        return entity;
    }
    
    /**
     * Refills an existing entity from the row and must stay in step with the constructor-based
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, WorkCycleElementDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.getShort(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCyclic(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setResultByReferenceQuantity(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCycleReferenceQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setUserData(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setEnvironment(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setTimestudyId(cursor.getLong(offset + 9));
    }

    @Override
    public boolean hasKey(WorkCycleElementDB entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkCycleElementDB entity, long rowId) {
        // Because _id aliases SQLite's rowid, the row id from the insert is the stored key and is
        // written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads just the _id column at offset, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Loads the work cycle elements of a time study, ordered by number. */
    public List<WorkCycleElementDB> findByTimestudyId(long timestudyId) {
        // The template query is built once under the DAO's lock; eq(null) only reserves parameter
        // 0, which is filled on each call.
        synchronized (this) {
            if (timestudyIdQuery == null) {
                QueryBuilder<WorkCycleElementDB> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TimestudyId.eq(null));
                // T is the alias QueryBuilder gives this entity's table, so results come in
                // ascending NUMBER order, the reverse of WorkCycleElementDB.compareTo.
                queryBuilder.orderRaw("T.'NUMBER' ASC");
                timestudyIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb calls on other threads; a study with no elements yields an empty list.
        Query<WorkCycleElementDB> query = timestudyIdQuery.forCurrentThread();
        query.setParameter(0, timestudyId);
        return query.list();
    }

    /**
     * Null until the first findByTimestudyId call; it is only assigned inside synchronized(this).
     */
    private Query<WorkCycleElementDB> timestudyIdQuery;

}
