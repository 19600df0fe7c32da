/*
 * Saves, creates, loads, updates and deletes measured values through the DatabaseManager, turning
 * each checked SQLException into an unchecked IllegalDateException. After every write it clears
 * and reloads the cached measured-value lists of the value's work cycle element and time study, so
 * objects already holding those lists see the change. The singleton takes the manager when it is
 * built, so DatabaseManager.init has to run before the first getInstance call here.
 */
package com.melmevel.database.c6.service;

import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.manager.DatabaseManager;

import java.sql.SQLException;

import unnamed.IllegalDateException;

public class MeasuredValueDBService {

    private static MeasuredValueDBService instance;
    private DatabaseManager databaseManager;
    /**
     * Row id from the most recent insert, shared by all save calls; saveMeasuredValue returns it.
     */
    private long lastId;

    private MeasuredValueDBService() {
        databaseManager = DatabaseManager.getInstance();
    }

    public static MeasuredValueDBService getInstance() {
        if (instance == null) {
            instance = new MeasuredValueDBService();
        }
        return instance;
    }

    public long saveMeasuredValue(MeasuredValueDB measuredValue) {
        try {
            lastId = databaseManager.insertMeasuredValue(measuredValue);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
        // Both relations must be set, because the refresh below calls reset and then the getter,
        // which queries each list again.
        WorkCycleElementDB workCycleElement = measuredValue.getWorkCycleElement();
        workCycleElement.resetMeasuredValues();
        workCycleElement.getMeasuredValues();
        TimestudyDB timestudy = measuredValue.getTimestudy();
        timestudy.resetMeasuredValues();
        timestudy.getMeasuredValues();
        return lastId;
    }

    public long createMeasuredValue(TimestudyDB timestudy, WorkCycleElementDB element) {
        MeasuredValueDB newMeasuredValue = new MeasuredValueDB();
        // These defaults are what the save below stores; only the two links come from the caller.
        newMeasuredValue.setBracket(false);
        newMeasuredValue.setInterruption(false);
        newMeasuredValue.setPerformanceRate((short) 0);
        newMeasuredValue.setPerformanceRateAssigned(false);
        newMeasuredValue.setReferenceQuantity(0.0);
        newMeasuredValue.setTimestudy(timestudy);
        newMeasuredValue.setWorkCycleElement(element);
        return saveMeasuredValue(newMeasuredValue);
    }

    public boolean deleteMeasuredValue(MeasuredValueDB measuredValue) {
        // The parents are read before the delete so they are at hand for the list refresh that
        // follows it.
        WorkCycleElementDB parent = measuredValue.getWorkCycleElement();
        TimestudyDB timestudy = measuredValue.getTimestudy();

        try {
            databaseManager.deleteMeasuredValue(measuredValue);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
        parent.resetMeasuredValues();
        parent.getMeasuredValues();
        timestudy.resetMeasuredValues();
        timestudy.getMeasuredValues();
        // Failures throw, so true is the only value ever returned.
        return true;
    }

    public MeasuredValueDB getMeasuredValue(long id) {
        try {
            return databaseManager.loadMeasuredValue(id);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
    }

    public void updateMeasuredValue(MeasuredValueDB measuredValue) {
        try {
            databaseManager.updateMeasuredValue(measuredValue);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
        WorkCycleElementDB workCycleElement =  measuredValue.getWorkCycleElement();
        TimestudyDB timestudy = measuredValue.getTimestudy();
        workCycleElement.resetMeasuredValues();
        workCycleElement.getMeasuredValues();
        timestudy.resetMeasuredValues();
        timestudy.getMeasuredValues();
    }
}
