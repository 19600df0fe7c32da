/*
 * Wraps one WorkCycleElementDB record, which may be null, the detached state. Getters read
 * straight from the record, while every setter, toggleCyclic and copyFrom change the record and
 * save it at once through the WorkCycleElementDBService singleton. Entries are reached through a
 * MeasuredValueList built fresh on each getEntries call. moveEntry moves one entry to another
 * element and then records the move through a DatabaseAccess for the record's timestudy id.
 */
package unnamed;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

public class WorkCycleElement extends AbstractEntity implements Comparable<WorkCycleElement> {

	// creates a new element
	public WorkCycleElement() {
		// A new record is created here and is not saved until a setter or copyFrom runs.
		element = new WorkCycleElementDB();
	}
	
	/**
	 * A null element means detached: getNumber then gives -1 and equals and hashCode handle it,
	 * but every other getter and setter needs it non-null.
	 */
	private WorkCycleElementDB element;
	

	/**
	 * Both numbers are shorts, so the difference cannot overflow. Detached elements have number -1
	 * and sort first.
	 */
	@Override
	public int compareTo(WorkCycleElement another) {
		return getNumber() - another.getNumber();
	}
	
	/**
	 * Copies name, text, cyclic flag, result by reference quantity and cycle reference quantity,
	 * then saves once.
	 */
	void copyFrom(WorkCycleElement element) {
		this.element.setName(element.getName());
		this.element.setText(element.getText());
		this.element.setCyclic(element.isCyclic());
		this.element.setResultByReferenceQuantity(element.isResultByReferenceQuantity());
		this.element.setCycleReferenceQuantity(element.getCycleReferenceQuantity());
		// The five fields are set first so the record is saved once with all of them.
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
	
	public MeasuredValueList getEntries() {
		// Nothing is cached, so indexOf, size, getFirstEntry, getEntryAt and hasEntries each build
		// their own list.
		return new MeasuredValueList(this);
	}

	@Override
	public int hashCode() {
		return element == null ? 0 : element.hashCode();
	}
	
	public String getName() {
		return element.getName();
	}
	
	public short getNumber() {
		// The -1 for a detached element makes compareTo sort it first and isFirst return false.
		return isDetached()? -1:element.getNumber();
	}

	public boolean isResultByReferenceQuantity() {
		return element.getResultByReferenceQuantity();
	}
	
	public String getText() {
		return element.getText();
	}

	public WorkCycleElementDB getDbElement() {
		return element;
	}

	public DatabaseAccess getStudie() {
		// A new DatabaseAccess is built on each call from the record's timestudy id.
		return new DatabaseAccess(new DBIdentifier(element.getTimestudyId()));
	}
	
	
	public boolean isCyclic() {
		return element.getCyclic();
	}
	
	public double getCycleReferenceQuantity() {
		return element.getCycleReferenceQuantity();
	}
	
	public boolean hasEntries() {
		return !getEntries().isEmpty();
	}
	
	public boolean isDetached() {
		return element == null;
	}
		
	public boolean isFirst() {
		return getNumber() == 0;
	}

	public void setName(String name) {
		element.setName(name);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	public void setNumber(short number) {
		element.setNumber(number);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	public void setText(String text) {
		element.setText(text);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	/**
	 * Example: setCycleReferenceQuantity(1.0) followed by getCycleReferenceQuantity() returns 0.0.
	 */
	public void setCycleReferenceQuantity(double value) {
		// Only exactly 1.0 is replaced; a value such as 0.9999 is stored as given.
		if (value == 1.0) {
			// a reference quantity of 1.0 is stored as 0.0
			value = 0.0;
		}
		element.setCycleReferenceQuantity(value);
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
    
	public void toggleCyclic() {
		// The flag is flipped from its current stored value, so two calls restore the original
		// state and save twice.
		element.setCyclic(!element.getCyclic());
		WorkCycleElementDBService.getInstance().updateWorkCycleElement(element);
	}
	
	public int moveEntry(int entryIndex, WorkCycleElement target) {
		MeasuredValueItem entry = getEntryAt(entryIndex);
		// moveToCycle returns the entry's new index in the target. The move is recorded only after
		// this returns, with a new Timestamp, the entry, this element and the target.
		int newIndex = entry.moveToCycle(target);
		getStudie().recordMove(new Timestamp(), entry, this, target);
		return newIndex;
	}	
	
	public WorkCycleElement(WorkCycleElementDB workCycleElement) {
		element = workCycleElement;
	}
	

	public WorkCycleElement(MeasuredValueDB valueDBElement) {
		// Wraps the work cycle element that the given measured value record belongs to.
		element = valueDBElement.getWorkCycleElement();
	}

	public WorkCycleElement(long id) {
		// The record is loaded by id through the service singleton.
		element = WorkCycleElementDBService.getInstance().getWorkCycleElement(id);
	}
	
}
