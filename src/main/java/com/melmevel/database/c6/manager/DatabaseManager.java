/*
 * Wraps the four greenDAO DAOs behind one process-wide object with insert, update, delete, load
 * and list calls for time studies and their work cycle elements, measured values and protocol
 * entries. init builds the single instance with its DatabaseHelper, and getInstance returns it.
 * Each DAO is fetched from the helper the first time it is needed and then kept in a field.
 * Deleting a time study runs a cascade in one session transaction, removing its child rows before
 * the study row.
 */
package com.melmevel.database.c6.manager;

import android.content.Context;
import android.util.Log;

import com.melmevel.database.c6.greendao.DaoSession;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.MeasuredValueDBDao;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDBDao;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.TimestudyDBDao;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDBDao;

import java.sql.SQLException;
import java.util.List;

public class DatabaseManager {

    private static final String TAG = DatabaseManager.class.getSimpleName();

    /**
     * Holds the single manager; it stays null until init runs, and getInstance returns that null
     * before then.
     */
    private static DatabaseManager instance;

    private DatabaseHelper databaseHelper;

    private MeasuredValueDBDao measuredValueDao;
    private ProtocolEntryDBDao protocolEntryDao;
    private TimestudyDBDao timestudyDao;
    private WorkCycleElementDBDao workCycleElementDao;

    /**
     * Only the first call builds the manager and opens the database; the context passed to later
     * calls is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    private DatabaseManager(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Each of these four getters fetches its DAO from the helper on first use and returns the
     * cached field afterwards, so the first call stores the session's DAO and the second returns
     * that stored reference.
     */
    private MeasuredValueDBDao getMeasuredValueDao(){
        if (measuredValueDao == null) {
            measuredValueDao = getDatabaseHelper().getMeasuredValueDBDao();
        }
        return measuredValueDao;
    }

    private ProtocolEntryDBDao getProtocolEntryDao(){
        if (protocolEntryDao == null) {
            protocolEntryDao = getDatabaseHelper().getProtocolEntryDBDao();
        }
        return protocolEntryDao;
    }

    private TimestudyDBDao getTimestudyDao(){
        if (timestudyDao == null) {
            timestudyDao = getDatabaseHelper().getTimestudyDBDao();
        }
        return timestudyDao;
    }

    private WorkCycleElementDBDao getWorkCycleElementDao(){
        if (workCycleElementDao == null) {
            workCycleElementDao = getDatabaseHelper().getWorkCycleElementDBDao();
        }
        return workCycleElementDao;
    }

    public void updateMeasuredValue(MeasuredValueDB updatedMeasuredValue) throws SQLException {
        getMeasuredValueDao().update(updatedMeasuredValue);

    }

    public void updateTimestudy(TimestudyDB updatedTimestudy) throws SQLException {
        getTimestudyDao().update(updatedTimestudy);

    }

    public void updateWorkCycleElement(WorkCycleElementDB updatedWorkCycleElement) throws SQLException {
        getWorkCycleElementDao().update(updatedWorkCycleElement);
    }

    /**
     * Insert methods return the row id the DAO reports for the new row, which the services pass on
     * to their callers.
     */
    public long insertMeasuredValue(MeasuredValueDB newMeasuredValue) throws SQLException {
        return getMeasuredValueDao().insert(newMeasuredValue);
    }

    public long insertProtocolEntry(ProtocolEntryDB protocolEntry) throws SQLException {
        return getProtocolEntryDao().insert(protocolEntry);
    }

    public long insertTimestudy(TimestudyDB timestudy) throws SQLException {
        return getTimestudyDao().insert(timestudy);
    }

    public long insertWorkCycleElement(WorkCycleElementDB newWorkCycleElement) throws SQLException {
        return getWorkCycleElementDao().insert(newWorkCycleElement);
    }

    /**
     * Deletes by primary key; the entity overload below takes that key from getRowId.
     */
    public void deleteMeasuredValueByKey(long measuredValueId) {
        getMeasuredValueDao().deleteByKey(measuredValueId);

    }

    public void deleteMeasuredValue(MeasuredValueDB measuredValue) throws SQLException {
        deleteMeasuredValueByKey(measuredValue.getRowId());

    }

    public void deleteProtocolEntryByKey(long protocolEntryId){
        getProtocolEntryDao().deleteByKey(protocolEntryId);
    }

    public void deleteProtocolEntry(ProtocolEntryDB protocolEntry) throws SQLException {
        deleteProtocolEntryByKey(protocolEntry.getId());
    }

    /**
     * The cascade runs inside the session's runInTx, so its deletes share one database
     * transaction. A SQLException from the cascade is logged inside the runnable and not rethrown,
     * so it does not reach the caller and the transaction still ends normally. An unchecked
     * exception leaves runInTx, and the deletes are undone.
     */
    public void deleteTimestudyInTransaction(final long id) throws SQLException {

    	getDatabaseHelper().getDaoSession().runInTx(new Runnable() {
			
			@Override
			public void run() {
				try {
					deleteTimestudyCascade(id);
				} catch (SQLException ex){
					Log.e(TAG, ex.getLocalizedMessage(), ex);
				}
				
			}
		});
    	
    	
    }

    /**
     * Work cycle elements, measured values and protocol entries of the study are removed before
     * the study row itself. The loops use the entities' own delete, which needs them attached to the session;
     * entities from these queries are.
     */
    private void deleteTimestudyCascade(long id) throws SQLException {
        List<WorkCycleElementDB> allWorkCycleElements =  listWorkCycleElementsForTimestudy(id);
        // Elements arrive in ascending Number order from the list query; the order has no effect
        // on deleting them.
        for(WorkCycleElementDB element : allWorkCycleElements) {
            element.delete();
        }
        List<MeasuredValueDB> allMeasuredValues = listMeasuredValuesForTimestudy(id);
        for(MeasuredValueDB value : allMeasuredValues) {
            value.delete();
        }
        List<ProtocolEntryDB> allProtocolEntries = listProtocolEntriesForTimestudy(id);
        for(ProtocolEntryDB entry : allProtocolEntries) {
            entry.delete();
        }
        getDatabaseHelper().getTimestudyDBDao().deleteByKey(id);
    }

    public void deleteWorkCycleElementByKey(long id){
        getWorkCycleElementDao().deleteByKey(id);
    }

    public void deleteWorkCycleElement(WorkCycleElementDB workCycleElement) throws SQLException {
        deleteWorkCycleElementByKey(workCycleElement.getId());
    }

    /**
     * Each load method returns the entity for that key, or null when no row has it.
     */
    public MeasuredValueDB loadMeasuredValue(long id) throws SQLException {
        return getMeasuredValueDao().load(id);
    }

    /**
     * Filters on TimestudyId only and sets no order, so rows come back in whatever order SQLite
     * returns them.
     */
    public List<MeasuredValueDB> listMeasuredValuesForTimestudy(long timestudyId){
        return getMeasuredValueDao().queryBuilder().where(MeasuredValueDBDao.Properties.TimestudyId.eq(timestudyId)).build().list();
    }

    public List<ProtocolEntryDB> listProtocolEntriesForTimestudy(long timestudyId) {
        return getProtocolEntryDao().queryBuilder().where(ProtocolEntryDBDao.Properties.TimestudyId.eq(timestudyId)).build().list();
    }

    public ProtocolEntryDB loadProtocolEntry(long id) throws SQLException {
        return getProtocolEntryDao().load(id);
    }

    public TimestudyDB loadTimestudy(long id) throws SQLException {
        return getTimestudyDao().load(id);
    }

    public WorkCycleElementDB loadWorkCycleElement(long id) throws SQLException {
        return getWorkCycleElementDao().load(id);
    }

    /**
     * Unlike the other list queries, elements are sorted ascending by Number, so numbers 3, 1, 2
     * come back as 1, 2, 3.
     */
    public List<WorkCycleElementDB> listWorkCycleElementsForTimestudy(long timestudyId) throws SQLException {
        return getWorkCycleElementDao().queryBuilder().where(WorkCycleElementDBDao.Properties.TimestudyId.eq(timestudyId)).orderAsc(WorkCycleElementDBDao.Properties.Number).build().list();
    }

    public List<TimestudyDB> listTimestudies() throws SQLException {
        return getTimestudyDao().loadAll();
    }

    /**
     * Returns the helper's one session, the same session whose runInTx the cascade uses.
     */
    public DaoSession getDaoSession() {
        return databaseHelper.getDaoSession();
    }

	public DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}
}
