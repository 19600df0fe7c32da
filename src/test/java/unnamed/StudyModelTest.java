package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.TestDatabase;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.service.TimestudyDBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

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
        long id = TimestudyDBService.getInstance().createTimestudy("A", "", true, true, false, 0.05, 0.05, "HM");
        DatabaseAccess study = new DatabaseAccess(new DBIdentifier(id));
        study.open();
        study.getClock().advance(1000);
        study.start(new Timestamp(), true);
        assertTrue(study.isRunning());
        study.getClock().tick(1000 + 4 * 320);
        study.stop();
        assertFalse(study.isRunning());

        List<ProtocolEntryDB> entries = study.getTimestudy().getProtocolEntries();
        assertEquals('1', entries.get(0).getType());
        assertEquals('0', entries.get(1).getType());
        // 320 ticks floored to the HM unit of 150 ticks
        assertEquals(300L, (long) entries.get(1).getNewValue());
        study.close();
        study.open();
        assertEquals(300L, study.getClock().monotonicTime());
    }
}
