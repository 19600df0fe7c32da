/*
 * Stores one study with elements, measured values and protocol entries through the DB services.
 * The test then drops greenDAO's cached entities so every later check reads from SQLite. It checks
 * that names, flags, ordering and relations come back, and that deleting the study removes all of
 * its dependent rows. The second study's rows must remain. The plain Application in @Config means
 * only TestDatabase.open sets up the database for this test.
 */
package com.melmevel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.manager.DatabaseManager;
import com.melmevel.database.c6.service.MeasuredValueDBService;
import com.melmevel.database.c6.service.ProtocolEntryDBService;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerTest {

    @Test
    public void studyWithItsRowsIsStoredListedLoadedAndDeletedWithAllItsRows() throws Exception {
        DatabaseManager manager = TestDatabase.open(RuntimeEnvironment.getApplication());
        TimestudyDBService studies = TimestudyDBService.getInstance();
        // The assertions below read these arguments back: the name after an update, the text, the
        // time unit, the two flags and the second tolerance value.
        long id = studies.createTimestudy("Press", "user", false, true, true, 0.05, 0.1, "HM");
        long otherId = studies.createTimestudy("Drill", "user", true, false, false, 0.05, 0.1, "Sek");
        TimestudyDB study = studies.getTimestudy(id);
        // Elements are created as number 2 and then number 1. After the reload the list is
        // expected in number order, with 1 first.
        WorkCycleElementDBService.getInstance().createWorkCycleElement((short) 2, true, false, study);
        WorkCycleElementDBService.getInstance().createWorkCycleElement((short) 1, false, true, study);
        // The later check on elements.get(0), element number 1, expects both measured values, so
        // this entry must be element 1.
        WorkCycleElementDB element = study.getWorkCycleElements().get(0);
        MeasuredValueDBService.getInstance().createMeasuredValue(study, element);
        MeasuredValueDBService.getInstance().createMeasuredValue(study, element);
        addProtocolEntry(study);
        // The second study's protocol entry must survive the first study's deletion; the last
        // assertions count it.
        addProtocolEntry(studies.getTimestudy(otherId));
        study.setName("Press 2");
        studies.updateTimestudy(study);

        // Forget the cached entities so everything below is read back from SQLite.
        forgetCachedEntities(manager);
        List<TimestudyDB> listed = studies.listTimestudies();
        assertEquals(2, listed.size());
        TimestudyDB loaded = studies.getTimestudy(id);
        assertEquals("Press 2", loaded.getName());
        assertEquals("user", loaded.getText());
        assertEquals("HM", loaded.getTimeUnit());
        assertEquals(false, loaded.getPrForwards());
        assertEquals(true, loaded.getCyclic());
        assertEquals(0.1, loaded.getTargetEpsilon(), 0);
        List<WorkCycleElementDB> elements = loaded.getWorkCycleElements();
        assertEquals(1, elements.get(0).getNumber());
        assertEquals(true, elements.get(0).getResultByReferenceQuantity());
        assertEquals(2, elements.get(1).getNumber());
        assertEquals(2, elements.get(0).getMeasuredValues().size());
        assertEquals(2, loaded.getMeasuredValues().size());
        assertEquals('0', loaded.getProtocolEntries().get(0).getType());

        // Deletion goes through the service with a DBIdentifier; the checks below expect the
        // elements, measured values and protocol entries for this id to be gone as well.
        assertTrue(studies.deleteTimestudy(new DBIdentifier(id)));
        forgetCachedEntities(manager);
        assertNull(studies.getTimestudy(id));
        assertTrue(manager.listWorkCycleElementsForTimestudy(id).isEmpty());
        assertTrue(manager.listMeasuredValuesForTimestudy(id).isEmpty());
        assertTrue(manager.listProtocolEntriesForTimestudy(id).isEmpty());
        assertEquals(1, manager.listProtocolEntriesForTimestudy(otherId).size());
        assertEquals(1, studies.listTimestudies().size());
    }

    private static void forgetCachedEntities(DatabaseManager manager) {
        // detachAll empties each DAO's identity scope, so later loads build new entities from
        // database rows instead of returning cached objects.
        for (AbstractDao<?, ?> dao : manager.getDaoSession().getAllDaos()) {
            dao.detachAll();
        }
    }

    private static void addProtocolEntry(TimestudyDB study) {
        ProtocolEntryDB entry = new ProtocolEntryDB();
        // The type is stored as a byte; the loaded entry is compared against the character '0'.
        entry.setType((byte) '0');
        entry.setTimestamp(1000L);
        entry.setTimestudy(study);
        ProtocolEntryDBService.getInstance().saveProtocolEntry(entry);
    }
}
