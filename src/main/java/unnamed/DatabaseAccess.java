package unnamed;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.service.ProtocolEntryDBService;
import com.melmevel.database.c6.service.TimestudyDBService;

import java.util.List;

/**
 * One study (TimestudyDB), as the time recording screen opens it.
 * Setters write through TimestudyDBService at once. While
 * the study is open (open() to close()) it owns the clock; it is running between start and stop.
 */
public class DatabaseAccess {
    // protocol entry types, the ASCII code of the entry kind
    private static final byte ENTRY_TIMER_STOP = '0';
    private static final byte ENTRY_START = '1';
    private static final byte ENTRY_TRANSFER = 'T';

    private final TimestudyDB timestudy;
    private PausableClock clock;

    public DatabaseAccess(DBIdentifier identifier) {
        this(TimestudyDBService.getInstance().getTimestudy(identifier.getKey()));
    }

    public DatabaseAccess(TimestudyDB timestudy) {
        this.timestudy = timestudy;
    }

    public TimestudyDB getTimestudy() {
        return timestudy;
    }

    public ProtocolEntryList getProtocolEntries() {
        return new ProtocolEntryList(this);
    }

    public MeasuredValueList getMeasuredValueList() {
        return new MeasuredValueList(this);
    }

    public String getName() {
        return timestudy.getName();
    }

    public String getText() {
        return timestudy.getText();
    }

    public String getFileName() {
        return timestudy.getFileName();
    }

    public void setName(String name) {
        timestudy.setName(name);
        TimestudyDBService.getInstance().updateTimestudy(timestudy);
    }

    public void setText(String text) {
        timestudy.setText(text);
        TimestudyDBService.getInstance().updateTimestudy(timestudy);
    }

    /**
     * The work cycle element with this number, or null when the study has none.
     */
    public WorkCycleElement findElement(short number) {
        for (WorkCycleElementDB element : timestudy.getWorkCycleElements()) {
            if (element.getNumber() == number) {
                return new WorkCycleElement(element);
            }
        }
        return null;
    }

    /**
     * The newest measured value of the study, or null before the first one.
     */
    public MeasuredValueItem getCurrentMesswert() {
        List<MeasuredValueDB> values = timestudy.getMeasuredValues();
        return values.isEmpty() ? null : new MeasuredValueItem(values.get(values.size() - 1));
    }

    /**
     * The first measured value, which fixes the Lg direction; null while the study has none.
     */
    public MeasuredValueDB getFirstMesswert() {
        List<MeasuredValueDB> values = timestudy.getMeasuredValues();
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Lg forwards, the study's PR_FORWARDS flag.
     */
    public boolean isLgVorwaerts() {
        return timestudy.getPrForwards();
    }

    public void setLgVorwaerts(boolean forwards) {
        timestudy.setPrForwards(forwards);
        TimestudyDBService.getInstance().updateTimestudy(timestudy);
    }

    /**
     * The study's cyclic default, shown for work cycle elements not created yet.
     */
    public boolean isCyclic() {
        return timestudy.getCyclic();
    }

    public TimeInterval getTimeInterval() {
        return TimeInterval.valueOf(timestudy.getTimeUnit());
    }

    public PausableClock getClock() {
        return clock;
    }

    /**
     * Prepares the clock to go on from the study's last F-Zeit.
     */
    public void open() {
        if (timestudy == null) return;
        clock = new PausableClock();
        clock.setTimeInterval(getTimeInterval());
        Long lastFZeit = timestudy.getLastFZeit();
        clock.reset(lastFZeit == null ? 0 : lastFZeit);
    }

    /**
     * 0 when the study could be opened.
     */
    public int openStandard() {
        return clock == null ? -1 : 0;
    }

    public int openAlternative() {
        return openStandard();
    }

    public void close() {
        clock = null;
    }

    public boolean isRunning() {
        return clock != null && clock.isStarted();
    }

    /**
     * Starts the clock if it is not running, and writes a start protocol entry with the F-Zeit
     * display mode; while running, the entry records a change of that mode.
     */
    public void start(Timestamp time, boolean fTime) {
        if (!clock.isStarted()) clock.start();
        ProtocolEntryDB entry = createEntry(ENTRY_START, time);
        entry.setFTime(fTime);
        entry.setNewValue(clock.monotonicTime());
        long id = ProtocolEntryDBService.getInstance().saveProtocolEntry(entry);
        timestudy.setStartProtocolEntryId(id);
        TimestudyDBService.getInstance().updateTimestudy(timestudy);
    }

    /**
     * Stops the clock, keeps its F-Zeit and the stop time in the study and writes a timer stop
     * protocol entry.
     */
    public void stop() {
        Timestamp time = new Timestamp();
        long fZeit = clock.monotonicTime();
        clock.stop();
        timestudy.setLastFZeit(fZeit);
        timestudy.setLastTimerStop(time.getMillis());
        TimestudyDBService.getInstance().updateTimestudy(timestudy);
        ProtocolEntryDB entry = createEntry(ENTRY_TIMER_STOP, time);
        entry.setNewValue(fZeit);
        ProtocolEntryDBService.getInstance().saveProtocolEntry(entry);
    }

    /**
     * Protocol of a measured value moved from one work cycle element to another: the entry names
     * the target element and keeps the source element's row id as old value.
     */
    public void recordMove(Timestamp time, MeasuredValueItem item, WorkCycleElement from, WorkCycleElement to) {
        ProtocolEntryDB entry = createEntry(ENTRY_TRANSFER, time);
        entry.setMeasureNumber(item.getNumber());
        entry.setWorkCycleElementId(to.getDbElement().getId());
        entry.setOldValue(from.getDbElement().getId());
        ProtocolEntryDBService.getInstance().saveProtocolEntry(entry);
    }

    /**
     * An entry of this study with the last measure number, not yet saved.
     */
    ProtocolEntryDB createEntry(byte type, Timestamp time) {
        ProtocolEntryDB entry = new ProtocolEntryDB();
        entry.setType(type);
        entry.setTimestamp(time.getMillis());
        entry.setMeasureNumber(timestudy.getLastMeasureNumber());
        entry.setTimestudy(timestudy);
        return entry;
    }
}
