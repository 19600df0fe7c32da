/*
 * Drives ZeitaufnahmeService through a recording the way the recording screen does, on
 * Robolectric's clock, which SystemClock.sleep moves forward without waiting. The first test taps
 * nine values over 175 seconds, including a sleep phase, and edits them with Lg, BM, ZB, plus,
 * bracket and a transfer. It then checks the stored values, the protocol letters in order, and the
 * statistics per element and in total. The second test deletes an element through
 * DeleteAblaufabschnittLoader and checks the loading broadcasts and that the later elements move
 * down by one. Each test opens a new study and loads it before the service is created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.database.DBIdentifier;
import com.melmevel.c6.service.StudienlistElement;
import com.melmevel.database.TestDatabase;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.service.TimestudyDBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeitaufnahmeServiceTest {
    // t(0.975, 2 degrees of freedom), from a table
    private static final double T2 = 4.302653;
    // one second in clock ticks
    private static final long SEK = 250;

    /**
     * Key of the study created in openStudy, used to reread the study from the database after
     * recording.
     */
    private long studyId;
    private ZeitaufnahmeService service;

    @Before
    public void openStudy() {
        // Robolectric builds the manifest's application, so the cast to ORTIMc6App holds.
        ORTIMc6App app = (ORTIMc6App) RuntimeEnvironment.getApplication();
        TestDatabase.open(app);
        // Lg forwards, new elements cyclic with result by reference quantity, alpha 0.05,
        // target epsilon 0.05, time unit seconds
        studyId = TimestudyDBService.getInstance().createTimestudy("Press", "", true, true, true, 0.05, 0.05, "Sek");
        // The new study is loaded as the current one before createZeitaufnahmeService is called.
        app.getStudienverwaltungService().loadElement(new StudienlistElement("Press", new DBIdentifier(studyId)));
        service = app.createZeitaufnahmeService();
    }

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /** A tap as ZeitaufnahmeActivity.messen makes it, after the given seconds. */
    private MeasuredValueItem measure(int seconds, short nummer) {
        // On Robolectric this moves the clock forward by the given seconds at once, so the tap
        // lands that many seconds after the previous one.
        SystemClock.sleep(seconds * 1000L);
        service.takeTime(PausableClock.nowMillis());
        // 0 stands for the Zyklus button: the service picks the next cyclic element.
        if (nummer == 0) {
            nummer = service.getNextCyclicNumber();
        }
        WorkCycleElement element = service.getAblaufabschnitt(nummer);
        service.addMesswert(element);
        // isAwakeDue and afterMeasurement follow each tap as in the screen; their results are not
        // checked here.
        service.isAwakeDue();
        service.afterMeasurement();
        // Returns the value just added, which is the last entry of its element.
        return element.getEntryAt(element.size() - 1);
    }

    @Test
    public void recordingStoresValuesAndProtocolAndGivesStatistics() {
        // -1 while the clock has not started.
        assertEquals(-1, service.getClockValue());

        service.takeTime(PausableClock.nowMillis());
        service.startClock();
        assertFalse(service.isStopped());
        // Element 2 is created cyclic, the study's default; element 3 is switched to not cyclic,
        // which adds the C protocol entry.
        service.getAblaufabschnitt((short) 2);
        service.toggleZyklisch(service.getAblaufabschnitt((short) 3));
        assertEquals(2, service.getNextCyclicNumber());
        // Timeline in seconds: 10 on 1; 30 on 2 by the button; sleep at 30; 42 on 1, since 3 is
        // not cyclic; 60 on 2; 74 on 1; 104 on 3; 144 on 1; 166 and 171 on 2.
        MeasuredValueItem v1 = measure(10, (short) 1);
        // 0: the Zyklus button, the next cyclic element
        measure(20, (short) 0);
        // Stop sleeps: the shown time freezes; a tap while sleeping wakes it with the real time.
        service.sleep(PausableClock.nowMillis());
        SystemClock.sleep(5000);
        service.tick(PausableClock.nowMillis());
        assertEquals(30, service.getClockValue());
        MeasuredValueItem v3 = measure(7, (short) 0);
        // The tap after 7 more seconds stores 30 + 5 + 7 = 42 s, so the sleep time stays in FZeit,
        // and the difference is 42 - 30 = 12 s.
        assertEquals(42 * SEK, v3.getFZeit());
        assertEquals(12 * SEK, v3.getDifference());
        measure(18, (short) 0);
        measure(14, (short) 1);
        MeasuredValueItem v6 = measure(30, (short) 3);
        MeasuredValueItem v7 = measure(40, (short) 1);
        measure(22, (short) 2);
        measure(5, (short) 2);

        // With no Lg set, 0 needs no confirmation; after 110 is set, a different value such as 120
        // needs one, while the same 110 does not.
        assertFalse(service.needsLgConfirmation(v1, (short) 0));
        service.setLg(v1, (short) 110);
        assertTrue(service.needsLgConfirmation(v1, (short) 120));
        assertFalse(service.needsLgConfirmation(v1, (short) 110));
        // Sets BM 2.5 on the 30 s value of element 3, ZB 2 on element 2, plus on the 42 s value
        // and a bracket on the 144 s value.
        service.setBM(v6, 2.5);
        WorkCycleElement aa2 = service.getAblaufabschnitt((short) 2);
        service.setZB(aa2, 2);
        service.togglePlus(v3);
        service.toggleKlammer(v7);
        WorkCycleElement aa3 = service.getAblaufabschnitt((short) 3);
        // Expects 1 back; the 5 s value at 171 s ends up on element 3, as checked below.
        assertEquals(1, service.transferTi(3, aa2, aa3));
        SystemClock.sleep(4000);
        service.stopClock();
        assertTrue(service.isStopped());
        // 4 more seconds after the last tap give 175 s at stop.
        assertEquals(175, service.getClockValue());

        TimestudyDB study = TimestudyDBService.getInstance().getTimestudy(studyId);
        List<MeasuredValueDB> values = study.getMeasuredValues();
        assertEquals(9, values.size());
        // The nine taps in seconds, numbered 1 to 9 in order; each value links to the row before
        // it, and the first links to none.
        long[] fZeit = {10, 30, 42, 60, 74, 104, 144, 166, 171};
        for (int i = 0; i < values.size(); i++) {
            assertEquals(i + 1, (int) values.get(i).getNumber());
            assertEquals(fZeit[i] * SEK, (long) values.get(i).getFZeit());
            assertEquals(i == 0 ? null : values.get(i - 1).getRowId(), values.get(i).getPreviousMeasureId());
        }
        assertEquals(110, (short) values.get(0).getPerformanceRate());
        assertTrue(values.get(0).getPerformanceRateAssigned());
        assertEquals(2.5, values.get(5).getReferenceQuantity(), 0);
        // Index 2 is the value that got the plus, stored as an interruption; index 6 is the
        // bracketed value.
        assertTrue(values.get(2).getInterruption());
        assertTrue(values.get(6).getBracket());
        assertEquals(3, values.get(8).getWorkCycleElement().getNumber());
        assertEquals(2.0, aa2.getDbElement().getCycleReferenceQuantity(), 0);
        assertEquals(175 * SEK, (long) study.getLastFZeit());

        StringBuilder types = new StringBuilder();
        for (ProtocolEntryDB entry : study.getProtocolEntries()) {
            types.append((char) entry.getType());
        }
        // One letter per entry: 1 for start, C for the cyclic switch, N for each of the nine taps,
        // then L, B, Z, +, ( and T for the edits in call order, and 0 for stop; the sleep adds
        // none. That makes 18 entries, so index 11 is L, 16 is T and 17 is the stop.
        assertEquals("1CNNNNNNNNNLBZ+(T0", types.toString());
        List<ProtocolEntryDB> entries = study.getProtocolEntries();
        // The Lg is read back as an unsigned byte; the & 0xff keeps values from 128 to 255 from
        // turning negative.
        assertEquals(110, (byte) entries.get(11).getPrEntry() & 0xff);
        // The transfer entry stores the source element's id as its old value and the target
        // element's id as its element.
        assertEquals(aa2.getDbElement().getId(), entries.get(16).getOldValue());
        assertEquals(aa3.getDbElement().getId(), entries.get(16).getWorkCycleElementId());
        // The stop entry holds the final clock, 175 s in ticks.
        assertEquals(175 * SEK, (long) entries.get(17).getNewValue());

        service.prepareStatistik();
        // AA 1: 10, 12, 14 s counted, 40 s bracketed
        AAStatistikResult aa1Result = service.computeAAStatistik((short) 1);
        assertEquals(12 * SEK, aa1Result.getTime(), 1e-9);
        assertEquals(3, aa1Result.getCount());
        assertEquals(1, aa1Result.getSkipped());
        assertTrue(aa1Result.isCyclic() && aa1Result.isEpsilonShown());
        // Element 1 has no BM set, so BM stays at 1.0.
        assertEquals(1.0, aa1Result.getBm(), 0);
        // The sample standard deviation of 10, 12 and 14 is 2 s, so epsilon is 4.302653 * 2 /
        // (sqrt(3) * 12), about 0.414.
        assertEquals(T2 * 2 / (Math.sqrt(3) * 12), aa1Result.getEpsilon(), 1e-5);
        // values needed, n = (t(n-1) * 2 / (0.05 * 12))^2 from n = 5: 86, 44, 45, 45
        assertEquals(45, aa1Result.getRequiredCount());
        // AA 2: 20, 18, 22 s, ZB 2, time per ZB
        AAStatistikResult aa2Result = service.computeAAStatistik((short) 2);
        // The mean of 20, 18 and 22 is 20 s; divided by ZB 2 that gives 10 s, while epsilon still
        // uses the mean of 20.
        assertEquals(10 * SEK, aa2Result.getTime(), 1e-9);
        assertTrue(aa2Result.isTimeInSums());
        assertEquals(2.0, aa2Result.getBm(), 0);
        assertEquals(T2 * 2 / (Math.sqrt(3) * 20), aa2Result.getEpsilon(), 1e-5);
        // AA 3, not cyclic: 30 s with BM 2.5 and the moved 5 s, time per sum of BM
        AAStatistikResult aa3Result = service.computeAAStatistik((short) 3);
        assertEquals(35 / 2.5 * SEK, aa3Result.getTime(), 1e-9);
        assertEquals(2.5, aa3Result.getBm(), 0);
        // Element 3 was made not cyclic at the start, so the total below leaves it out.
        assertFalse(aa3Result.isCyclic());
        // cycle time 12/1 + 20/2 s; half-widths t*s/sqrt(n)/ZB added as independent errors
        GesamtStatistikResult total = service.computeGesamtStatistik();
        assertEquals(22 * SEK, total.getTime(), 1e-9);
        assertEquals(3, total.getCount());
        double half1 = T2 * 2 / Math.sqrt(3);
        assertEquals(Math.sqrt(half1 * half1 + half1 * half1 / 4) / 22, total.getEpsilon(), 1e-5);

        service.getAblaufabschnitt((short) 5);
        // Element 5 exists but has no values, and element 7 was never created; both give -1 as
        // count.
        assertEquals(-1, service.computeAAStatistik((short) 5).getCount());
        assertEquals(-1, service.computeAAStatistik((short) 7).getCount());
        // values, but none on a cyclic element
        service.toggleZyklisch(service.getAblaufabschnitt((short) 1));
        service.toggleZyklisch(aa2);
        assertEquals(-1, service.computeGesamtStatistik().getCount());
    }

    @Test
    public void deletingAnElementNumbersTheFollowingOnesDown() {
        // Collects the working flag of each loading_action broadcast in arrival order.
        final List<Boolean> working = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                working.add(intent.getBooleanExtra("working", false));
            }
        }, new IntentFilter("loading_action"));
        service.takeTime(PausableClock.nowMillis());
        service.startClock();
        // Elements 1 and 3 get one value each, 2 and 4 none; element 2 is deleted below.
        measure(3, (short) 1);
        service.getAblaufabschnitt((short) 2);
        MeasuredValueItem value = measure(3, (short) 3);
        service.getAblaufabschnitt((short) 4);

        Bundle args = new Bundle();
        args.putShort("element", (short) 2);
        // Called directly rather than through a LoaderManager, so it runs on the test thread; the
        // expected result is 4.
        assertEquals(4, (short) new DeleteAblaufabschnittLoader(context, args).loadInBackground());
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the broadcasts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DeleteAblaufabschnittLoader.elementNummer);
        // One broadcast arrives when the work starts and one when it ends.
        assertEquals("[true, false]", working.toString());
        assertFalse(MelmevelLoader.isLoaderRunning());
        DatabaseAccess studie = new DatabaseAccess(new DBIdentifier(studyId));
        // The value from element 3 is now the first entry of element 2, and the former element 4
        // is now element 3, so no element 4 is left.
        assertEquals(value.getEntity(), studie.findElement((short) 2).getEntryAt(0).getEntity());
        assertTrue(studie.findElement((short) 3) != null && studie.findElement((short) 4) == null);
    }
}
