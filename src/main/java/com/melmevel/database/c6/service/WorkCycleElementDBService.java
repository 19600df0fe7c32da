/*
 * Saves, creates, loads, lists, updates and deletes work cycle elements through the
 * DatabaseManager, wrapping each SQLException in an unchecked IllegalDateException. Inserts and
 * deletes reset and reload the owning time study's element list so that cached list picks up the
 * change; updates do not touch it. The manager is captured when the singleton is built, so
 * DatabaseManager.init must come first.
 */
package com.melmevel.database.c6.service;

import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.manager.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

import unnamed.IllegalDateException;

public class WorkCycleElementDBService {

    private static WorkCycleElementDBService instance;
    private DatabaseManager databaseManager;
    private long lastId;

    private WorkCycleElementDBService(){
        this.databaseManager = DatabaseManager.getInstance();
    }

    public static WorkCycleElementDBService getInstance(){
        if(instance == null){
            instance = new WorkCycleElementDBService();
        }
        return instance;
    }

    public long saveWorkCycleElement(WorkCycleElementDB workCycleElement) {

        try {
            lastId = databaseManager.insertWorkCycleElement(workCycleElement);
        } catch (SQLException e) {
            throw new IllegalDateException(e);
        }

        // The element's time study must be set, since the refresh dereferences it.
        workCycleElement.getTimestudy().resetWorkCycleElements();
        workCycleElement.getTimestudy().getWorkCycleElements();
        return lastId;
    }

    /**
     * The caller picks the number, which is the key the list query sorts by; the name starts empty
     * and the cycle reference quantity starts at 0.0.
     */
    public long createWorkCycleElement(short number, boolean isCyclic, boolean isResultByReferenceQuantity, TimestudyDB timestudy){
        WorkCycleElementDB newWorkCycleElement = new WorkCycleElementDB();
        newWorkCycleElement.setNumber(number);
        newWorkCycleElement.setCyclic(isCyclic);
        newWorkCycleElement.setResultByReferenceQuantity(isResultByReferenceQuantity);
        newWorkCycleElement.setTimestudy(timestudy);
        newWorkCycleElement.setName("");
        newWorkCycleElement.setCycleReferenceQuantity(0.0);
        return saveWorkCycleElement(newWorkCycleElement);
    }

    public boolean deleteWorkCycleElement(WorkCycleElementDB workCycleElement) {
        // The study is read before the delete so its list can be refreshed afterwards.
        TimestudyDB timestudy = workCycleElement.getTimestudy();
        try {
            databaseManager.deleteWorkCycleElement(workCycleElement);
        } catch (SQLException e) {
            throw new IllegalDateException(e);
        }
        timestudy.resetWorkCycleElements();
        timestudy.getWorkCycleElements();
        return true;
    }

    public WorkCycleElementDB getWorkCycleElement(long id) {
        try {
            return databaseManager.loadWorkCycleElement(id);
        } catch (SQLException e) {
            throw new IllegalDateException(e);
        }
    }

    /**
     * Returns the study's elements sorted ascending by number.
     */
    public List<WorkCycleElementDB> listWorkCycleElements(long timestudyId) {

        try {
            return databaseManager.listWorkCycleElementsForTimestudy(timestudyId);
        } catch (SQLException e) {
            throw new IllegalDateException(e);
        }
    }

    /**
     * Only the row is written; the study's cached element list is not reset.
     */
    public void updateWorkCycleElement(WorkCycleElementDB workCycleElement) {
        try {
            databaseManager.updateWorkCycleElement(workCycleElement);
        } catch (SQLException e) {
            throw new IllegalDateException(e);
        }
    }
}
