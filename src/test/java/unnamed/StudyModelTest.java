/*
 * Checks the study model below the list service, on a plain Android Application. One test runs a
 * study's clock from start to stop and reads the start and stop protocol entries, with the stored
 * time rounded down to the time unit. It then reopens the study and checks that the clock resumes
 * from that time. The other test checks two things: that measured values order correctly when a
 * FZeit lies beyond the int range, and that a value whose element was deleted can be moved onto
 * another element.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.TestDatabase;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.manager.DatabaseManager;
import com.melmevel.database.c6.service.MeasuredValueDBService;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * With a plain Application, Robolectric does not create ORTIMc6App, so the database comes only
 * from TestDatabase.open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StudyModelTest {

    @Before
    public void setUp() {
        TestDatabase.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestDatabase.reset();
    }

    @Test
    public void clockRunsAndStopsWithProtocolAndGoesOnAfterReopening() {
        // Uses the same argument order as the study in ZeitaufnahmeServiceTest, but with the third
        // flag false and HM as the time unit.
        long id = TimestudyDBService.getInstance().createTimestudy("A", "", true, true, false, 0.05, 0.05, "HM");
        DatabaseAccess study = new DatabaseAccess(new DBIdentifier(id));
        study.open();
        // Of the 1000 + 4 * 320 passed to tick, only the 4 * 320 lands in the stopped value; at 4
        // per tick that is the 320 ticks the comment below counts.
        study.getClock().advance(1000);
        study.start(new Timestamp(), true);
        assertTrue(study.isRunning());
        study.getClock().tick(1000 + 4 * 320);
        study.stop();
        assertFalse(study.isRunning());

        List<ProtocolEntryDB> entries = study.getTimestudy().getProtocolEntries();
        // The start entry, type '1', comes first and the stop entry, type '0', second.
        assertEquals('1', entries.get(0).getType());
        assertEquals('0', entries.get(1).getType());
        // 320 ticks floored to the HM unit of 150 ticks
        assertEquals(300L, (long) entries.get(1).getNewValue());
        // Closing and reopening rebuilds the clock from the stored study, which must resume at the
        // protocolled 300 and not at 320.
        study.close();
        study.open();
        assertEquals(300L, study.getClock().monotonicTime());
    }

    @Test
    public void valuesOrderByLargeFZeitAndMoveOffAMissingElement() {
        MeasuredValueDB late = new MeasuredValueDB();
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the comparison is checked on a
        // FZeit that does not fit in an int; the later value must sort after the earlier one.
        late.setFZeit(3000000000L);
        MeasuredValueDB early = new MeasuredValueDB();
        early.setFZeit(1000L);
        assertTrue(new MeasuredValueItem(late).compareTo(new MeasuredValueItem(early)) > 0);

        long id = TimestudyDBService.getInstance().createTimestudy("A", "", true, true, false, 0.05, 0.05, "HM");
        TimestudyDB study = TimestudyDBService.getInstance().getTimestudy(id);
        WorkCycleElementDBService elements = WorkCycleElementDBService.getInstance();
        // Element 1 receives the value and is then deleted; element 2 is the target.
        long gone = elements.createWorkCycleElement((short) 1, true, false, study);
        WorkCycleElement target = new WorkCycleElement(elements.createWorkCycleElement((short) 2, true, false, study));
        long valueId = MeasuredValueDBService.getInstance().createMeasuredValue(study, elements.getWorkCycleElement(gone));
        DatabaseManager.getInstance().deleteWorkCycleElementByKey(gone);
        // detachAll drops greenDAO's cached entities, so later reads go to the database instead of
        // finding the deleted element in memory.
        for (AbstractDao<?, ?> dao : DatabaseManager.getInstance().getDaoSession().getAllDaos()) dao.detachAll();
        // A WorkCycleElement built from the deleted key must not equal the target.
        assertFalse(new WorkCycleElement(gone).equals(target));
        // Moving off the missing element is expected to return 0 and to leave the value as the
        // target's single entry.
        assertEquals(0, new MeasuredValueItem(valueId).moveToCycle(target));
        assertEquals(1, target.size());
        // A MeasuredValueItem reread by id equals the target's first entry, so item equality goes
        // by the stored value.
        assertEquals(1, new HashSet<>(Arrays.asList(new MeasuredValueItem(valueId), target.getFirstEntry())).size());
    }
}
