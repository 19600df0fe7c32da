package com.melmevel.database.c6.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1. Knows the four DAO classes, creates their tables, and opens
 * DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TimestudyDBDao.createTable(db, ifNotExists);
        ProtocolEntryDBDao.createTable(db, ifNotExists);
        WorkCycleElementDBDao.createTable(db, ifNotExists);
        MeasuredValueDBDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(TimestudyDBDao.class);
        registerDaoClass(ProtocolEntryDBDao.class);
        registerDaoClass(WorkCycleElementDBDao.class);
        registerDaoClass(MeasuredValueDBDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database file and creates all tables when the file is new. */
    public static class MelmevelOpenHelper extends DatabaseOpenHelper {
        public MelmevelOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
