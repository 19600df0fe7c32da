/*
 * Session clock driven by tick or advance calls. While it is started and not paused, each call
 * records the given time. monotonicTime derives a reading from startTime plus a quarter of the
 * time recorded since start, floors it with the TimeInterval and holds it so it never falls back.
 * A repeated start, stop, pause or resume throws IllegalDateException.
 */
package unnamed;

import android.os.SystemClock;

public class PausableClock {
    private TimeInterval timeInterval;
    /**
     * Non-null exactly while a session is started; it also anchors snapshot().
     */
    private Timestamp startedAt = null;

    private long startTime = 0;
    /**
     * The value of lastTick at the moment of start, so active time is measured from there.
     */
    private long startMark = 0;
    private long lastTick = 0;
    private boolean paused = false;

    private long lastReported = 0;
    private long lastTime = 0;

    public PausableClock() {
    }

    public synchronized void start() {
        if (isStarted()) throw new IllegalDateException("SystemClock is already started");
        startedAt = new Timestamp();
        // Elapsed time counts from the last recorded tick, not from the current time; for example,
        // lastTick 200 at start and 600 later gives 400.
        startMark = lastTick;
        paused = false;
    }

    public synchronized void stop() {
        if (!isStarted()) throw new IllegalDateException("SystemClock is not started");
        paused = false;
        // lastTick and startMark are left as they are, and activeElapsed reports 0 until the next
        // start.
        startedAt = null;
    }

    public synchronized void pause() {
        if (isPaused()) throw new IllegalDateException("SystemClock is already sleeping");
        // Allowed even when not started; it only stops lastTick from being updated.
        paused = true;
    }

    public synchronized void resume() {
        if (!isPaused()) throw new IllegalDateException("SystemClock is not sleeping");
        paused = false;
    }

    // The clock advances at a quarter of the active elapsed time.
    private long elapsedQuarter() {
        return activeElapsed()/4;
    }

    private long activeElapsed() {
        // Example: startTime 1000, startMark 200 and lastTick 600 give 400 here, 100 after the
        // quarter, and 1100 before flooring.
        return isStarted() ? lastTick-startMark : 0;
    }

    public static long nowMillis() {
        return SystemClock.elapsedRealtime();
    }

    protected void updateTime(long now) {
        // Calls made while paused are dropped, so the paused span never enters the elapsed time.
        if (!paused) lastTick = now;
    }

    /**
     * Unlike tick(), this records time even before start(); the result is cached for
     * getLastReported().
     */
    public synchronized void advance(long now) {
        updateTime(now);
        lastReported = monotonicTime();
    }

    public synchronized void tick(long now) {
        // Ticks before start are ignored.
        if (!isStarted()) return;
        if (!paused) lastTick = now;
    }

    // Never returns a value smaller than one returned before.
    public long monotonicTime() {
        long curr = startTime+ elapsedQuarter();
        // setTimeInterval() must be called first.
        long adjusted = timeInterval.floorTo(curr);

        // Clamps to the largest value returned so far; only reset lowers that floor.
        lastTime = adjusted<lastTime ? lastTime : adjusted;
        return lastTime;
    }

    public long getLastReported() {
        return lastReported;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStarted() {
        return startedAt!=null;
    }

    public void reset(long time) {
        // Sets the base and both cached readings at once, so monotonicTime restarts from time even
        // when that is below earlier results.
        lastTime = lastReported = startTime = time;
    }

    /**
     * Must be called while started, since startedAt is null otherwise.
     */
    public Timestamp snapshot() {
        // Session start plus the active elapsed milliseconds; the session start itself is kept.
        return new Timestamp(startedAt.getMillis() + activeElapsed());
    }

    public void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int convertUnit(long time) {
        // Requires setTimeInterval first, the same as monotonicTime.
        return timeInterval.toCount(time);
    }
}
