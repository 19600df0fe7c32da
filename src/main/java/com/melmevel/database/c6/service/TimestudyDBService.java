/*
 * Creates, copies, lists, loads, updates and deletes time studies through the DatabaseManager,
 * wrapping each SQLException in an unchecked IllegalDateException. createTimestudy fills a new
 * entity and hands it to saveTimestudy, and copyTimestudy reuses createTimestudy with settings
 * read from an existing study. Deleting goes by a DBIdentifier's key into the manager's
 * transactional cascade, which also removes the study's elements, measured values and protocol
 * entries. Writes here refresh no cached lists.
 */
package com.melmevel.database.c6.service;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.manager.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

import unnamed.IllegalDateException;
import unnamed.Timestamp;

public class TimestudyDBService {

    private static TimestudyDBService instance;
    private DatabaseManager databaseManager;
    /**
     * Row id of the latest insert, returned by saveTimestudy.
     */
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
     * Copies the flags, alpha, target epsilon and time unit only; the copy gets a new timestamp and
     * data version 1, and no rows of the source study are copied.
     */
    public long copyTimestudy(String name, String text, TimestudyDB timestudy) {
        return createTimestudy(
                name,
                text,
                timestudy.getPrForwards(),
                timestudy.getCyclic(),
                timestudy.getResultByReferenceQuantity(),
                timestudy.getAlpha(),
                timestudy.getTargetEpsilon(),
                timestudy.getTimeUnit());
    }

    public long createTimestudy(String name, String text, boolean prForwards, boolean cyclic, boolean resultByReferenceQuantity, double alpha, double targetEpsilon, String timeUnit){
        TimestudyDB timestudy = new TimestudyDB();
        timestudy.setName(name);
        timestudy.setText(text);
        timestudy.setPrForwards(prForwards);
        timestudy.setCyclic(cyclic);
        timestudy.setResultByReferenceQuantity(resultByReferenceQuantity);
        timestudy.setAlpha(alpha);
        timestudy.setTargetEpsilon(targetEpsilon);
        // The timestamp is the creation time in milliseconds.
        timestudy.setTimestamp(new Timestamp().getMillis());
        timestudy.setTimeUnit(timeUnit);
        timestudy.setDbVersion(1);

        return saveTimestudy(timestudy);
    }


    /**
     * Takes the key from the identifier, so an identifier with key 7 deletes study 7 and all its
     * child rows in one transaction.
     */
    public boolean deleteTimestudy(DBIdentifier identifier){
        return deleteTimestudyById(identifier.getKey());
    }

    private boolean deleteTimestudyById(long id) {
        try {
			databaseManager.deleteTimestudyInTransaction(id);
			// true is returned once the manager's transaction call returns; errors that the
			// cascade logs there do not change it.
			return true;
		} catch (SQLException exception) {
			throw new IllegalDateException(exception);
		}
    }

    /**
     * Every study row, in no order set by the query.
     */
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

    /**
     * Writes the entity's current fields to its row; no cached lists are touched.
     */
    public void updateTimestudy(TimestudyDB timestudy) {
        try {
             databaseManager.updateTimestudy(timestudy);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
    }
}
