package unnamed;

import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.service.MeasuredValueDBService;
import com.melmevel.database.c6.service.ProtocolEntryDBService;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

import java.util.List;

/**
 * The time recording engine of the open study. ORTIMc6App.createZeitaufnahmeService builds it and
 * getZeitaufnahmeService hands it to ZeitaufnahmeActivity. It runs
 * the study's PausableClock (times are clock ticks; the study writes the start and stop entries),
 * adds measured values, makes the edits and writes the protocol entry of each, and computes the
 * statistics with TDistributionMath.
 */
public class ZeitaufnahmeService {
    // Protocol entry types of the study file (ProtocolEntrySerializer keeps their fields).
    private static final byte ENTRY_NEW_VALUE = 'N';
    private static final byte ENTRY_LG = 'L';
    private static final byte ENTRY_CYCLIC = 'C';
    private static final byte ENTRY_ZB = 'Z';
    // Types the serializer does not list keep every field.
    private static final byte ENTRY_BM = 'B';
    private static final byte ENTRY_PLUS = '+';
    private static final byte ENTRY_BRACKET = '(';

    private final StudyListController studyListController;
    private final EinstellungenService settings;

    /**
     * Set when a measurement woke the sleeping clock, until isAwakeDue reports it.
     */
    private boolean awakeDue;

    private double alpha;
    private double targetEpsilon;

    public ZeitaufnahmeService(StudyListController studyListController, EinstellungenService settings) {
        this.studyListController = studyListController;
        this.settings = settings;
    }

    private DatabaseAccess getStudie() {
        return studyListController.getSession();
    }

    private PausableClock getClock() {
        return getStudie().getClock();
    }

    private TimestudyDB getTimestudy() {
        return getStudie().getTimestudy();
    }

    private long getLastFZeit() {
        Long fZeit = getTimestudy().getLastFZeit();
        return fZeit == null ? 0 : fZeit;
    }

    private int getLastMeasureNumber() {
        Integer number = getTimestudy().getLastMeasureNumber();
        return number == null ? 0 : number;
    }

    /**
     * An entry of the open study with the time of now, not yet saved.
     */
    private ProtocolEntryDB newProtocolEntry(byte type, Integer measureNumber) {
        ProtocolEntryDB entry = getStudie().createEntry(type, new Timestamp());
        entry.setMeasureNumber(measureNumber);
        return entry;
    }

    private void saveProtocolEntry(byte type, Integer measureNumber, WorkCycleElement element,
                                   Long oldValue, Long newValue) {
        ProtocolEntryDB entry = newProtocolEntry(type, measureNumber);
        entry.setWorkCycleElementId(element.getDbElement().getId());
        entry.setOldValue(oldValue);
        entry.setNewValue(newValue);
        ProtocolEntryDBService.getInstance().saveProtocolEntry(entry);
    }

    private static long flag(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * BM and ZB go into the protocol in thousandths.
     */
    private static long thousandths(double value) {
        return Math.round(value * 1000);
    }

    /**
     * The moment of a tap. A tap while the clock sleeps wakes it, so the value gets the real time.
     */
    public void takeTime(long millis) {
        PausableClock clock = getClock();
        if (clock.isPaused()) {
            clock.resume();
            awakeDue = true;
        }
        clock.advance(millis);
    }

    /**
     * Starts at the moment given to takeTime; the F-time goes on from the last one of the study.
     */
    public void startClock() {
        getClock().reset(getLastFZeit());
        awakeDue = false;
        getStudie().start(new Timestamp(), settings.isAnzeigeFZeit());
    }

    public void stopClock() {
        getClock().tick(PausableClock.nowMillis());
        awakeDue = false;
        getStudie().stop();
    }

    public void tick(long millis) {
        getClock().tick(millis);
    }

    /**
     * The clock in the study's time unit; the last F-time while stopped, -1 before the first start.
     */
    public int getClockValue() {
        PausableClock clock = getClock();
        if (clock.isStarted()) {
            return clock.convertUnit(clock.monotonicTime());
        }
        Long fZeit = getTimestudy().getLastFZeit();
        return fZeit == null ? -1 : clock.convertUnit(fZeit);
    }

    public boolean isStopped() {
        return !getStudie().isRunning();
    }

    /**
     * Stop while running: the shown time freezes (the study time goes on). Pressed again while
     * sleeping it wakes and returns true.
     */
    public boolean sleep(long millis) {
        PausableClock clock = getClock();
        clock.advance(millis);
        if (clock.isPaused()) {
            clock.resume();
            return true;
        }
        clock.pause();
        return false;
    }

    /**
     * True when the clock sleeps or a measurement has just woken it; a sleeping clock wakes.
     */
    public boolean isAwakeDue() {
        PausableClock clock = getClock();
        boolean due = awakeDue || clock.isPaused();
        if (clock.isPaused()) {
            clock.resume();
        }
        awakeDue = false;
        return due;
    }

    /**
     * The next cyclic element after the one of the newest value, from the first again after the
     * last; -1 when no element is cyclic.
     */
    public short getNextCyclicNumber() {
        TimestudyDB timestudy = getTimestudy();
        List<MeasuredValueDB> values = timestudy.getMeasuredValues();
        short current = values.isEmpty() ? 0
                : values.get(values.size() - 1).getWorkCycleElement().getNumber();
        short first = -1;
        for (WorkCycleElementDB element : timestudy.getWorkCycleElements()) {
            if (Boolean.TRUE.equals(element.getCyclic())) {
                if (element.getNumber() > current) {
                    return element.getNumber();
                }
                if (first == -1) {
                    first = element.getNumber();
                }
            }
        }
        return first;
    }

    /**
     * The element with this number; one is created with the study's defaults if there is none.
     */
    public WorkCycleElement getAblaufabschnitt(short nummer) {
        DatabaseAccess studie = getStudie();
        WorkCycleElement element = studie.findElement(nummer);
        if (element == null) {
            TimestudyDB timestudy = studie.getTimestudy();
            long id = WorkCycleElementDBService.getInstance().createWorkCycleElement(nummer,
                    studie.isCyclic(), Boolean.TRUE.equals(timestudy.getResultByReferenceQuantity()), timestudy);
            element = new WorkCycleElement(id);
        }
        return element;
    }

    /**
     * A new value at the time taken last, linked to the newest value of the study.
     */
    public void addMesswert(WorkCycleElement element) {
        DatabaseAccess studie = getStudie();
        TimestudyDB timestudy = studie.getTimestudy();
        MeasuredValueItem previous = studie.getCurrentMesswert();
        int number = getLastMeasureNumber() + 1;
        long fZeit = getClock().getLastReported();
        MeasuredValueDB value = new MeasuredValueDB();
        value.setNumber(number);
        value.setFZeit(fZeit);
        value.setPreviousMeasureId(previous == null ? null : previous.getEntity().getRowId());
        value.setBracket(false);
        value.setInterruption(false);
        value.setPerformanceRate((short) 0);
        value.setPerformanceRateAssigned(false);
        value.setReferenceQuantity(0.0);
        value.setWorkCycleElement(element.getDbElement());
        value.setTimestudy(timestudy);
        MeasuredValueDBService.getInstance().saveMeasuredValue(value);
        timestudy.setLastMeasureNumber(number);
        saveProtocolEntry(ENTRY_NEW_VALUE, number, element, null, fZeit);
    }

    /**
     * Stores the newest measure number and F-time with the study.
     */
    public void afterMeasurement() {
        TimestudyDB timestudy = getTimestudy();
        timestudy.setLastFZeit(getClock().getLastReported());
        TimestudyDBService.getInstance().updateTimestudy(timestudy);
    }

    /**
     * Moves the value at index to the other element; returns its index there, -1 if none moved.
     */
    public int transferTi(int index, WorkCycleElement from, WorkCycleElement to) {
        return from.moveEntry(index, to);
    }

    public void toggleZyklisch(WorkCycleElement element) {
        boolean cyclic = element.isCyclic();
        element.toggleCyclic();
        saveProtocolEntry(ENTRY_CYCLIC, getLastMeasureNumber(), element, flag(cyclic),
                flag(element.isCyclic()));
    }

    public void togglePlus(MeasuredValueItem item) {
        boolean plus = item.isInterruption();
        item.toggleInterruption();
        saveProtocolEntry(ENTRY_PLUS, item.getNumber(), item.getCycleElement(), flag(plus),
                flag(item.isInterruption()));
    }

    public void toggleKlammer(MeasuredValueItem item) {
        boolean bracket = item.isBracket();
        item.toggleBracket();
        saveProtocolEntry(ENTRY_BRACKET, item.getNumber(), item.getCycleElement(), flag(bracket),
                flag(item.isBracket()));
    }

    /**
     * A confirmation is asked before an Lg already given is changed or removed.
     */
    public boolean needsLgConfirmation(MeasuredValueItem item, short lg) {
        return item.isLgAssigned() && item.getLg() != lg;
    }

    /**
     * Lg 0 removes the Lg. The protocol keeps it in PrEntry, one byte.
     */
    public void setLg(MeasuredValueItem item, short lg) {
        item.setLg(lg);
        ProtocolEntryDB entry = newProtocolEntry(ENTRY_LG, item.getNumber());
        entry.setPrEntry((byte) lg);
        ProtocolEntryDBService.getInstance().saveProtocolEntry(entry);
    }

    public void setZB(WorkCycleElement element, double zb) {
        double old = element.getCycleReferenceQuantity();
        element.setCycleReferenceQuantity(zb);
        saveProtocolEntry(ENTRY_ZB, getLastMeasureNumber(), element, thousandths(old),
                thousandths(element.getCycleReferenceQuantity()));
    }

    public void setBM(MeasuredValueItem item, double bm) {
        double old = item.getReferenceQuantity();
        item.setReferenceQuantity(bm);
        saveProtocolEntry(ENTRY_BM, item.getNumber(), item.getCycleElement(), thousandths(old),
                thousandths(bm));
    }

    /**
     * On the UI thread before a statistics computation: takes alpha and the target epsilon of the
     * study.
     */
    public void prepareStatistik() {
        TimestudyDB timestudy = getTimestudy();
        alpha = timestudy.getAlpha();
        targetEpsilon = timestudy.getTargetEpsilon();
    }

    /**
     * ZB 0 stands for 1.
     */
    private static double zbOf(WorkCycleElement element) {
        double zb = element.getCycleReferenceQuantity();
        return zb == 0 ? 1 : zb;
    }

    /**
     * The single times of one element; bracketed values are left out and counted as skipped.
     */
    private static class Sample {
        int n;
        int skipped;
        double sum;
        double sumOfSquares;
        double sumBm;

        Sample(WorkCycleElement element) {
            MeasuredValueList entries = element.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                MeasuredValueItem item = entries.get(i);
                if (item.isBracket()) {
                    skipped++;
                } else {
                    double time = item.getDifference();
                    n++;
                    sum += time;
                    sumOfSquares += time * time;
                    sumBm += item.getReferenceQuantity();
                }
            }
        }

        double mean() {
            return n == 0 ? 0 : sum / n;
        }

        double deviation() {
            return Math.sqrt(TDistributionMath.variance(n, sum, sumOfSquares));
        }

        double epsilon(double alpha) {
            return TDistributionMath.computeEpsilon(n, deviation(), mean(), alpha);
        }
    }

    public AAStatistikResult computeAAStatistik(short nummer) {
        AAStatistikResult result = new AAStatistikResult();
        WorkCycleElement element = getStudie().findElement(nummer);
        if (element == null || !element.hasEntries()) {
            return result;
        }
        Sample sample = new Sample(element);
        boolean cyclic = element.isCyclic();
        boolean timeInSums = element.isResultByReferenceQuantity();
        double bm = cyclic ? zbOf(element) : sample.sumBm;
        double time = sample.mean();
        if (timeInSums && bm != 0) {
            time = cyclic ? time / bm : sample.sum / bm;
        }
        result.setValues(time, sample.n, sample.skipped, bm, timeInSums, cyclic);
        if (cyclic && sample.n >= 2) {
            double epsilon = sample.epsilon(alpha);
            result.setEpsilon(epsilon, TDistributionMath.sampleSize(sample.n, sample.mean(),
                    sample.deviation(), epsilon, alpha, targetEpsilon));
        }
        return result;
    }

    /**
     * Cycle time = sum over the cyclic elements of mean time / ZB. Epsilon approximates the
     * combined one: the elements' confidence half-widths added as independent errors, relative to
     * the cycle time. The count is the smallest count of a cyclic element.
     */
    public GesamtStatistikResult computeGesamtStatistik() {
        GesamtStatistikResult result = new GesamtStatistikResult();
        int count = -1;
        double time = 0;
        double squares = 0;
        for (WorkCycleElementDB elementDB : getTimestudy().getWorkCycleElements()) {
            WorkCycleElement element = new WorkCycleElement(elementDB);
            if (!element.isCyclic()) {
                continue;
            }
            Sample sample = new Sample(element);
            if (sample.n == 0) {
                continue;
            }
            double elementTime = sample.mean() / zbOf(element);
            time += elementTime;
            count = count < 0 ? sample.n : Math.min(count, sample.n);
            if (sample.n >= 2) {
                double halfWidth = sample.epsilon(alpha) * elementTime;
                squares += halfWidth * halfWidth;
            }
        }
        if (count >= 0) {
            result.setValues(count, time, time == 0 ? 0 : Math.sqrt(squares) / time);
        }
        return result;
    }

    /**
     * A clock still running is stopped, so its stop is in the protocol.
     */
    public void close() {
        if (getStudie().isRunning()) {
            stopClock();
        }
    }
}
