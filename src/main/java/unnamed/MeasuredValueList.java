package unnamed;

import com.melmevel.database.c6.greendao.MeasuredValueDB;

import java.util.List;

/**
 * The measured values of one work cycle element, or of a whole study in row id order.
 */
public class MeasuredValueList extends TypedList<MeasuredValueItem> {

    public MeasuredValueList(WorkCycleElement element) {
        this(element.getDbElement().getMeasuredValues());
    }

    public MeasuredValueList(DatabaseAccess study) {
        this(study.getTimestudy().getMeasuredValues());
    }

    private MeasuredValueList(List<MeasuredValueDB> values) {
        for (MeasuredValueDB value : values) {
            add(new MeasuredValueItem(value));
        }
    }

    /**
     * Null when the list is empty.
     */
    public MeasuredValueItem first() {
        return isEmpty() ? null : get(0);
    }

    /**
     * The value before item, or null for the first value and for a value not in the list.
     */
    public MeasuredValueItem previousOf(MeasuredValueItem item) {
        int index = indexOf(item);
        return index > 0 ? get(index - 1) : null;
    }
}
