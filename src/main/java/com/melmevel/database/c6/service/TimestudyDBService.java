package com.melmevel.database.c6.service;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.manager.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

import unnamed.IllegalDateException;
import unnamed.Timestamp;

/**
 * Singleton; DatabaseManager.init must precede the first getInstance.
 */
public class TimestudyDBService {

    private static TimestudyDBService instance;
    private DatabaseManager databaseManager;
    private long lastId;

    private TimestudyDBService(){
        databaseManager = DatabaseManager.getInstance();
    }

    public static TimestudyDBService getInstance(){
        if(instance == null){
            instance = new TimestudyDBService();
        }
        return instance;
    }

    public long saveTimestudy(final TimestudyDB timestudy){
        try {
            lastId = databaseManager.insertTimestudy(timestudy);
        } catch (SQLException exception){
            throw new IllegalDateException(exception);
        }
        return lastId;
    }

    /**
     * Copies flags, times and notes only; the copy gets a new group id and cycle count 1, and no
     * rows of the source study are copied.
     */
    public long copyTimestudy(String name, String currentUser, TimestudyDB timestudy) {
        return createTimestudy(
                name,
                currentUser,
                timestudy.getActive(),
                timestudy.getLocked(),
                timestudy.getCompleted(),
                timestudy.getStandardTime(),
                timestudy.getAverageTime(),
                timestudy.getNotes());
    }

    /**
     * currentUser is stored as the study's code.
     */
    public long createTimestudy(String name, String currentUser, boolean active, boolean locked, boolean completed, double standardTime, double averageTime, String notes){
        TimestudyDB timestudy = new TimestudyDB();
        timestudy.setName(name);
        timestudy.setCode(currentUser);
        timestudy.setActive(active);
        timestudy.setLocked(locked);
        timestudy.setCompleted(completed);
        timestudy.setStandardTime(standardTime);
        timestudy.setAverageTime(averageTime);
        // The group id is the creation time in milliseconds, so studies created in the same
        // millisecond share it.
        timestudy.setGroupId(Long.valueOf(new Timestamp().getMillis()));
        timestudy.setNotes(notes);
        timestudy.setCycleCount(1);

        return saveTimestudy(timestudy);
    }


    /**
     * The identifier's key is taken as the row id. True is returned even if the cascade failed,
     * since DatabaseManager logs that error instead of rethrowing it.
     */
    public boolean deleteTimestudy(DBIdentifier identifier){
        return deleteTimestudyById(identifier.getKey());
    }

    private boolean deleteTimestudyById(long id) {
        try {
			databaseManager.deleteTimestudyInBackground(id);
			return true;
		} catch (SQLException exception) {
			throw new IllegalDateException(exception);
		}
    }

    public List<TimestudyDB> listTimestudies() {
        try {
            return databaseManager.listTimestudies();
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
    }

    public TimestudyDB getTimestudy(long id) {
        try {
            return databaseManager.loadTimestudy(id);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
    }

    public void updateTimestudy(TimestudyDB timestudy) {
        try {
             databaseManager.updateTimestudy(timestudy);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
    }
}
