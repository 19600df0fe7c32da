package unnamed;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

/**
 * Wraps one WorkCycleElementDB. Every setter writes through to the database service immediately.
 */
public class WorkCycleElement extends AbstractEntity implements Comparable<WorkCycleElement> {

	// creates a new element
	public WorkCycleElement() {
		element = new WorkCycleElementDB();
	}
	
	private WorkCycleElementDB element;
	

	/**
	 * Both orders are shorts, so the difference cannot overflow. Detached elements have order -1
	 * and sort first.
	 */
	@Override
	public int compareTo(WorkCycleElement another) {
		return getOrder() - another.getOrder();
	}
	
	/**
	 * Copies code into name, label into text, enabled into cyclic, active into
	 * resultByReferenceQuantity and value into cycleReferenceQuantity, then saves once.
	 */
	void copyFrom(WorkCycleElement element) {
		this.element.setName(element.getCode());
		this.element.setText(element.getLabel());
		this.element.setCyclic(element.isEnabled());
		this.element.setResultByReferenceQuantity(element.isActive());
		this.element.setCycleReferenceQuantity(element.getValue());
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(this.element);
	}
	
	public void delete() {
		WorkCycleElementDBService.getInstance().deleteWorkCycleElement(element);	
	}
	
	public int indexOf(MeasuredValueItem item) {
		return getEntries().indexOf(item);
	}
	
	public int size() {
		return getEntries().size();
	}
	
	/**
	 * Equality and hashCode both follow the wrapped database element, so two wrappers of it are
	 * equal, and so are two detached ones.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof WorkCycleElement) {
			WorkCycleElement other = (WorkCycleElement) o;
			return element == null ? other.getDbElement() == null : element.equals(other.getDbElement());
		}
		else return super.equals(o);
	}
	
	public MeasuredValueItem getFirstEntry() {
		return getEntries().first();
	}
	
	public MeasuredValueItem getEntryAt(int index) {
		return getEntries().get(index);
	}
	
	/**
	 * Builds a new list on every call. indexOf, size and the entry getters each build their own.
	 */
	public MeasuredValueList getEntries() {
		return new MeasuredValueList(this);
	}

	@Override
	public int hashCode() {
		return element == null ? 0 : element.hashCode();
	}
	
	public String getCode() {
		return element.getName();
	}
	
	/**
	 * Returns -1 when no database element is attached.
	 */
	public short getOrder() {
		return isDetached()? -1:element.getNumber();
	}

	public boolean isActive() {
		return element.getResultByReferenceQuantity();
	}
	
	public String getLabel() {
		return element.getText();
	}

	public WorkCycleElementDB getDbElement() {
		return element;
	}

	public DatabaseAccess getIdentifier() {
		return new DatabaseAccess(new DBIdentifier(element.getTimestudyId()));
	}
	
	
	public boolean isEnabled() {
		return element.getCyclic();
	}
	
	public double getValue() {
		return element.getCycleReferenceQuantity();
	}
	
	public boolean hasEntries() {
		return !getEntries().isEmpty();
	}
	
	public boolean isDetached() {
		return element == null;
	}
		
	public boolean isFirst() {
		return getOrder() == 0;
	}

	/**
	 * Each setter issues its own update, so changing several fields costs several writes.
	 */
	public void setCode(String code) {
		element.setName(code);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	public void setOrder(short order) {
		element.setNumber(order);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	public void setLabel(String label) {
		element.setText(label);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	/**
	 * Example: setValue(1.0) followed by getValue() returns 0.0.
	 */
	public void setValue(double value) {
		if (value == 1.0) {
			// a reference quantity of 1.0 is stored as 0.0
			value = 0.0;
		}
		element.setCycleReferenceQuantity(value);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
    
	public void toggleEnabled() {
		element.setCyclic(!element.getCyclic());
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	/**
	 * Returns the entry's index in target. The move is recorded after it happens, with this as
	 * source.
	 */
	public int moveEntry(int entryIndex, WorkCycleElement target) {
		MeasuredValueItem entry = getEntryAt(entryIndex);
		int newIndex = entry.moveToCycle(target);
		getIdentifier().recordMove(new Timestamp(), entry, this, target);
		return newIndex;
	}	
	
	public WorkCycleElement(WorkCycleElementDB workCycleElement) {
		element = workCycleElement;
	}
	

	public WorkCycleElement(MeasuredValueDB valueDBElement) {
		element = valueDBElement.getWorkCycleElement();
	}

	public WorkCycleElement(long id) {
		element = WorkCycleElementDBService.getInstance().getWorkCycleElement(id);
	}
	
}
