/*
 * Reads and writes one measured-value row and places it among its neighbours through the study's
 * MeasuredValueList, reached via getStudie(). compareTo orders by timestamp and then by list
 * position. getDifference follows the stored previous-row link. restore and updatePrevious rebuild
 * that link from the list. Cycle membership goes through a WorkCycleElement built from the row.
 */
package unnamed;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.service.MeasuredValueDBService;

/**
 * Wraps one MeasuredValueDB row. Most setters save right away through MeasuredValueDBService, but
 * setFZeit and setNumber do not.
 */
public class MeasuredValueItem extends AbstractEntity implements Comparable<MeasuredValueItem> {
    private MeasuredValueDB measuredValue;

    public MeasuredValueItem(MeasuredValueDB measuredValue) {
        this.measuredValue = measuredValue;
    }

    public MeasuredValueItem(long id) {
        // Loads the row through the service; getPrevious builds a new item this way on each call.
        measuredValue = MeasuredValueDBService.getInstance().getMeasuredValue(id);
    }

    public void toggleBracket() {
        measuredValue.setBracket(!measuredValue.getBracket());
        MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
    }

    public void toggleInterruption() {
        measuredValue.setInterruption(!measuredValue.getInterruption());
        MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
    }

    @Override
    public int compareTo(MeasuredValueItem value) {
        // Items wrapping equal entities return 0 before any timestamp or list lookup.
        if (equals(value)) {
            return 0;
        }
        long time = getFZeit();
        int diff = Long.compare(time, value.getFZeit());
        if (diff != 0) {
            return diff;
        }
        // Same timestamp: order by position in the study's list
        MeasuredValueList list = getStudie().getMeasuredValueList();
        int index = list.indexOf(this);
        int size = list.size();
        // Scans forward from this item over entries with the same timestamp; if value turns up,
        // this item sorts first. Example: list [a@100, b@100]; a.compareTo(b) finds b at index 1
        // and gives -1, while b.compareTo(a) finds no later entry and gives 1.
        while (++index < size && list.get(index).getFZeit() == time) {
            if (list.get(index).getEntity().equals(value.getEntity())) {
                return -1;
            }
        }
        return 1;
    }

    public void deleteValue() {
        MeasuredValueDBService.getInstance().deleteMeasuredValue(measuredValue);
    }

    public WorkCycleElement getCycleElement() {
        WorkCycleElement parentElement = new WorkCycleElement(measuredValue);
        // Returns null when the built element reports it is detached, so callers treat that as no
        // cycle.
        return parentElement.isDetached() ? null : parentElement;
    }

    public double getReferenceQuantity() {
        return measuredValue.getReferenceQuantity();
    }

    public short getLg() {
        // With no performance rate assigned, the Lg reads as 0 whatever value is stored.
        return isLgAssigned() ? getPerformanceRate() : (short) 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MeasuredValueItem) {
            MeasuredValueItem other = (MeasuredValueItem) obj;
            // Equality and hashCode both depend only on the wrapped entity, which keeps them
            // consistent.
            return measuredValue.equals(other.getEntity());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return measuredValue.hashCode();
    }

    public long getDifference() {
        MeasuredValueItem prevEntry = getPrevious();
        // With no previous link the full timestamp is returned; with a previous item at 1200 and
        // this at 1500 the result is 300.
        return getFZeit() - (prevEntry == null ? 0 : prevEntry.getFZeit());
    }

    public long getFZeit() {
        return measuredValue.getFZeit();
    }

    public boolean isBracket() {
        return measuredValue.getBracket();
    }

    public short getPerformanceRate() {
        return measuredValue.getPerformanceRate();
    }

    public boolean isLgAssigned() {
        return measuredValue.getPerformanceRateAssigned();
    }

    public MeasuredValueDB getEntity() {
        return measuredValue;
    }

    public int getNumber() {
        return measuredValue.getNumber();
    }

    public MeasuredValueItem getPrevious() {
        Long val = measuredValue.getPreviousMeasureId();
        // A null previous id means no predecessor is stored; otherwise the row is loaded again by
        // id.
        return val != null ? new MeasuredValueItem(val) : null;
    }

    public boolean isInterruption() {
        return measuredValue.getInterruption();
    }

    public DatabaseAccess getStudie() {
        // A new DatabaseAccess is built on each call, so each caller that needs the list gets it
        // again.
        return new DatabaseAccess(new DBIdentifier(measuredValue.getTimestudyId()));
    }

    /**
     * Number and timestamp are set without saving, then the previous link is worked out from the
     * list. The single update at the end saves all three changes.
     */
    void restore(int number, long fZeit) {
        setNumber(number);
        setFZeit(fZeit);
        updatePrevious();
        MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
    }

    boolean isFirst() {
        // Number 0 marks the first entry.
        return getNumber() == 0;
    }

    public void removeFromCycle() {
        WorkCycleElement parentElement = getCycleElement();
        if (parentElement != null) {
            // Only removes the row from the element's collection; nothing is saved here.
            parentElement.getDbElement().getMeasuredValues().remove(measuredValue);
        }
    }

    public int moveToCycle(WorkCycleElement dstElement) {
        WorkCycleElement srcElement = getCycleElement();
        // Acts only when source and destination differ, with null meaning no cycle. Same to same,
        // or null to null, gives -1 with no change. A move to null removes the row from its source
        // and returns -1 without saving.
        if (srcElement == null ? dstElement != null : !srcElement.equals(dstElement)) {
            removeFromCycle();
            if (dstElement != null) {
                WorkCycleElementDB dst = dstElement.getDbElement();
                measuredValue.setWorkCycleElement(dst);
                MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
                // Returns the row's position as reported by the destination's measured-value
                // collection.
                return dst.getMeasuredValues().indexOf(measuredValue);
            }
        }
        return -1;
    }

    public void setReferenceQuantity(double value) {
        measuredValue.setReferenceQuantity(value);
        MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
    }

    public void setLg(short lg) {
        // Lg 0 clears the assigned flag. Each call saves separately, so this makes two updates.
        setLgAssigned(lg != 0);
        setPerformanceRate(lg);
    }

    /**
     * Not saved here; restore saves it along with the other fields.
     */
    void setFZeit(long value) {
        measuredValue.setFZeit(value);
    }

    public void setPerformanceRate(short value) {
        measuredValue.setPerformanceRate(value);
        MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
    }

    void setLgAssigned(boolean assigned) {
        measuredValue.setPerformanceRateAssigned(assigned);
        MeasuredValueDBService.getInstance().updateMeasuredValue(measuredValue);
    }

    void setNumber(int number) {
        measuredValue.setNumber(number);
    }

    public void updatePrevious() {
        MeasuredValueList values = getStudie().getMeasuredValueList();
        MeasuredValueItem prevElement = values.previousOf(this);
        // Takes the row id of the entry just before this one in the study's list, or null if there
        // is none. The change is kept in memory until some later update saves it.
        Long val = prevElement != null ? prevElement.getEntity().getRowId() : null;
        measuredValue.setPreviousMeasureId(val);
    }
}
