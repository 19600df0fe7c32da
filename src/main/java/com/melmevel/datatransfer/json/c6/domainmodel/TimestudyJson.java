package com.melmevel.datatransfer.json.c6.domainmodel;

import java.util.List;
import java.util.Map;

import unnamed.JsonExposed;
import unnamed.JsonField;

/**
 * Root object of a time study in JSON. It holds header values plus the work cycle elements, the
 * measured values and the protocol entries.
 */
public class TimestudyJson implements Comparable<TimestudyJson> {

	@JsonField("Alpha")
	@JsonExposed
	private double alpha;

	@JsonField("Cyclic")
	@JsonExposed
	private boolean cyclic;

	@JsonField("Environment")
	@JsonExposed
	private Map<String, Object> environment;

	@JsonField("FileName")
	@JsonExposed
	private String fileName;

	@JsonField("JsonVersion")
	@JsonExposed
	private String jsonVersion;

	@JsonField("LastFZeit")
	@JsonExposed
	private long lastFZeit;

	/**
	 * From here on, several field names differ from their JSON keys (LastN, MeasureList,
	 * EpsilonTick, TimeUnitObservation). The annotation value is the key, so it must change when
	 * the format changes, not the field name.
	 */
	@JsonField("LastN")
	@JsonExposed
	private int lastMeasureNr;

	@JsonField("LastTimerStop")
	@JsonExposed
	private String lastTimerStop;

	/**
	 * The children's transient back reference to this study is not filled from JSON and has to be
	 * set separately.
	 */
	@JsonField("MeasureList")
	@JsonExposed
	private List<MeasuredValueJson> measuredValueJsons;

	@JsonField("Name")
	@JsonExposed
	private String name;

	@JsonField("PrForwards")
	@JsonExposed
	private boolean prForwards;

	@JsonField("ProductId")
	@JsonExposed
	private String productId;

	@JsonField("Protocol")
	@JsonExposed
	private List<ProtocolEntryJson> protocolEntryJsons;

	@JsonField("ResultByRQ")
	@JsonExposed
	private boolean resultByReferenceQuantity;

	@JsonField("EpsilonTick")
	@JsonExposed
	private double targetEpsilon;

	@JsonField("Text")
	@JsonExposed
	private String text;

	@JsonField("TimeUnitObservation")
	@JsonExposed
	private String timeUnit;

	@JsonField("Timestamp")
	@JsonExposed
	private String timestamp;

	@JsonField("WCEList")
	@JsonExposed
	private List<WorkCycleElementJson> workCycleElementJsons;

	public double getAlpha() {
		return alpha;
	}

	public Map<String, Object> getEnvironment() {
		return environment;
	}

	public String getFileName() {
		return fileName;
	}

	public String getJsonVersion() {
		return jsonVersion;
	}

	public long getLastFZeit() {
		return lastFZeit;
	}

	public int getLastMeasureNr() {
		return lastMeasureNr;
	}

	public String getLastTimerStop() {
		return lastTimerStop;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by callers show up here. The
	 * same holds for the other list and map getters and setters.
	 */
	public List<MeasuredValueJson> getMeasuredValues() {
		return measuredValueJsons;
	}

	public String getName() {
		return name;
	}

	public String getProductId() {
		return productId;
	}

	public List<ProtocolEntryJson> getProtocolEntries() {
		return protocolEntryJsons;
	}

	public double getTargetEpsilon() {
		return targetEpsilon;
	}

	public String getText() {
		return text;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public List<WorkCycleElementJson> getWorkCycleElements() {
		return workCycleElementJsons;
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public boolean isPrForwards() {
		return prForwards;
	}

	public boolean isResultByReferenceQuantity() {
		return resultByReferenceQuantity;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setEnvironment(Map<String, Object> environment) {
		this.environment = environment;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setJsonVersion(String jsonVersion) {
		this.jsonVersion = jsonVersion;
	}

	public void setLastFZeit(long lastFZeit) {
		this.lastFZeit = lastFZeit;
	}

	public void setLastMeasureNr(int lastMeasureNr) {
		this.lastMeasureNr = lastMeasureNr;
	}

	public void setLastTimerStop(String lastTimerStop) {
		this.lastTimerStop = lastTimerStop;
	}

	public void setMeasuredValues(List<MeasuredValueJson> measuredValueJsons) {
		this.measuredValueJsons = measuredValueJsons;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrForwards(boolean prForwards) {
		this.prForwards = prForwards;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProtocolEntries(List<ProtocolEntryJson> protocolEntries) {
		this.protocolEntryJsons = protocolEntries;
	}

	public void setResultByReferenceQuantity(boolean isResultByReferenceQuantity) {
		this.resultByReferenceQuantity = isResultByReferenceQuantity;
	}

	public void setTargetEpsilon(double targetEpsilon) {
		this.targetEpsilon = targetEpsilon;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setWorkCycleElements(
			List<WorkCycleElementJson> workCycleElementJsons) {
		this.workCycleElementJsons = workCycleElementJsons;
	}

	/**
	 * Prints all three child lists. For this reason the children leave their back reference out of
	 * their own toString.
	 */
	@Override
	public String toString() {
		return "TimestudyJson [name=" + name + ", text=" + text
				+ ", fileName=" + fileName + ", timestamp=" + timestamp
				+ ", timeUnit=" + timeUnit + ", cyclic=" + cyclic
				+ ", prForwards=" + prForwards + ", resultByReferenceQuantity="
				+ resultByReferenceQuantity + ", alpha=" + alpha
				+ ", targetEpsilon=" + targetEpsilon + ", environment="
				+ environment + ", lastFZeit=" + lastFZeit + ", lastMeasureNr="
				+ lastMeasureNr + ", lastTimerStop=" + lastTimerStop
				+ ", productId=" + productId + ", jsonVersion=" + jsonVersion
				+ ", workCycleElementJsons=" + workCycleElementJsons
				+ ", measuredValueJsons=" + measuredValueJsons
				+ ", protocolEntryJsons=" + protocolEntryJsons + "]";
	}

	/**
	 * Descending by name, because another's name is compared to this one, so "B" sorts before "A".
	 * Throws NullPointerException if either name is null. Studies with equal names compare as 0.
	 */
	@Override
	public int compareTo(TimestudyJson another) {
		return another.getName().compareTo(getName());
	}
}
