/*
 * Saves, deletes and loads protocol entries through the DatabaseManager, wrapping each
 * SQLException in an unchecked IllegalDateException. After an insert or delete it resets and
 * reloads the owning time study's protocol-entry list, so that cached list matches the table. The
 * manager is captured by getInstance once, so DatabaseManager.init must have run first.
 */
package com.melmevel.database.c6.service;

import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.manager.DatabaseManager;

import java.sql.SQLException;

import unnamed.IllegalDateException;

public class ProtocolEntryDBService {

    private static ProtocolEntryDBService instance;
    private DatabaseManager databaseManager;
    private long lastId;

    private ProtocolEntryDBService() {
        databaseManager = DatabaseManager.getInstance();
    }

    public static ProtocolEntryDBService getInstance(){
        if(instance == null){
            instance = new ProtocolEntryDBService();
        }
        return instance;
    }

    public long saveProtocolEntry(final ProtocolEntryDB protocolEntry) {
        try {
            lastId = databaseManager.insertProtocolEntry(protocolEntry);
        } catch (SQLException exception) {
            throw new IllegalDateException(exception);
        }
        // The entry's time study must be set; it is read twice here, once to reset the list and
        // once to reload it.
        protocolEntry.getTimestudy().resetProtocolEntries();
        protocolEntry.getTimestudy().getProtocolEntries();
        return lastId;
    }

    public boolean deleteProtocolEntry(ProtocolEntryDB entry) {
        TimestudyDB timestudy = entry.getTimestudy();
        try {
            databaseManager.deleteProtocolEntry(entry);
        } catch (SQLException exception){
            throw new IllegalDateException(exception);
        }
        timestudy.resetProtocolEntries();
        timestudy.getProtocolEntries();
        // Always true when reached; a failure throws instead.
        return true;
    }

    public ProtocolEntryDB getProtocolEntry(long id) {
        try {
            return databaseManager.loadProtocolEntry(id);
        } catch (SQLException exception){
            throw new IllegalDateException(exception);
        }
    }
}
