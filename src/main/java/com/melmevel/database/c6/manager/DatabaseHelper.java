/*
 * Opens the app's SQLite database and hands out one greenDAO session and its DAOs to the manager
 * in the same package. The constructor does all the opening work at once, so the database is open
 * for writing and the session exists before any getter runs. Each getter only reads a DAO from
 * that one session.
 */
package com.melmevel.database.c6.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmevel.database.c6.greendao.DaoMaster;
import com.melmevel.database.c6.greendao.DaoSession;
import com.melmevel.database.c6.greendao.MeasuredValueDBDao;
import com.melmevel.database.c6.greendao.ProtocolEntryDBDao;
import com.melmevel.database.c6.greendao.TimestudyDBDao;
import com.melmevel.database.c6.greendao.WorkCycleElementDBDao;

public class DatabaseHelper {
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    public static final String DATABASE_NAME = "ORTIMc6.db";
    public static final int DATABASE_VERSION = 1;

    protected DatabaseHelper(Context context) {
        // The helper gets the database file name and a null cursor factory; getWritableDatabase on
        // the next line opens the file, so a failure to open surfaces from this constructor.
        DaoMaster.MelmevelOpenHelper helper = new DaoMaster.MelmevelOpenHelper(context, DATABASE_NAME, null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        // One session is created here and kept for the object's lifetime; every DAO getter below
        // takes its DAO from it.
        daoSession = daoMaster.newSession();
    }

    protected DaoSession getDaoSession() {
        return daoSession;
    }

    protected MeasuredValueDBDao getMeasuredValueDBDao() {
        return daoSession.getMeasuredValueDao();
    }

    protected ProtocolEntryDBDao getProtocolEntryDBDao() {
        return daoSession.getProtocolEntryDao();
    }

    protected TimestudyDBDao getTimestudyDBDao() {
        return daoSession.getTimestudyDao();
    }

    protected WorkCycleElementDBDao getWorkCycleElementDBDao() {
        return daoSession.getWorkCycleElementDao();
    }
}
