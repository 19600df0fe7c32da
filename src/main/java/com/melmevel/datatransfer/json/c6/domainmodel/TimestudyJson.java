/*
 * Root object of the study JSON that Gson fills from the exchanged file and writes back. It holds
 * the study settings, a free-form environment map and three child lists: work cycle elements,
 * measured values and protocol entries. The children carry transient back-references to this
 * study, which parsing does not set. The getters and setters hand over the stored objects
 * themselves, so a list obtained from a getter is this object's own list. Studies compare by name
 * in descending order.
 */
package com.melmevel.datatransfer.json.c6.domainmodel;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimestudyJson implements Comparable<TimestudyJson> {

	@SerializedName("Alpha")
	@Expose
	private double alpha;

	@SerializedName("Cyclic")
	@Expose
	private boolean cyclic;

	/**
	 * Declared as Map<String, Object>, so Gson fills it with its default types: JSON numbers
	 * become Double, objects become maps and arrays become lists.
	 */
	@SerializedName("Environment")
	@Expose
	private Map<String, Object> environment;

	@SerializedName("FileName")
	@Expose
	private String fileName;

	@SerializedName("JsonVersion")
	@Expose
	private String jsonVersion;

	@SerializedName("LastFZeit")
	@Expose
	private long lastFZeit;

	/**
	 * The field name differs from the key: it is read and written as "LastN".
	 */
	@SerializedName("LastN")
	@Expose
	private int lastMeasureNr;

	/**
	 * Kept as the raw JSON string, not parsed into a time type.
	 */
	@SerializedName("LastTimerStop")
	@Expose
	private String lastTimerStop;

	/**
	 * Null when the key "MeasureList" is missing from the JSON, not an empty list; the same holds
	 * for the protocol and WCE lists.
	 */
	@SerializedName("MeasureList")
	@Expose
	private List<MeasuredValueJson> measuredValueJsons;

	@SerializedName("Name")
	@Expose
	private String name;

	@SerializedName("PrForwards")
	@Expose
	private boolean prForwards;

	@SerializedName("ProductId")
	@Expose
	private String productId;

	/**
	 * Entries are kept in file order; ProtocolEntryJson.compareTo sorts by timestamp only when a
	 * caller sorts the list.
	 */
	@SerializedName("Protocol")
	@Expose
	private List<ProtocolEntryJson> protocolEntryJsons;

	@SerializedName("ResultByRQ")
	@Expose
	private boolean resultByReferenceQuantity;

	/**
	 * Read and written under the key "EpsilonTick", not under a name derived from targetEpsilon.
	 */
	@SerializedName("EpsilonTick")
	@Expose
	private double targetEpsilon;

	@SerializedName("Text")
	@Expose
	private String text;

	/**
	 * Read and written under the key "TimeUnitObservation".
	 */
	@SerializedName("TimeUnitObservation")
	@Expose
	private String timeUnit;

	@SerializedName("Timestamp")
	@Expose
	private String timestamp;

	@SerializedName("WCEList")
	@Expose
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
	 * The accessor names drop the Json suffix of the field: getMeasuredValues returns
	 * measuredValueJsons.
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

	/**
	 * Stores the given list itself; the elements' back-references are not updated here.
	 */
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
	 * Prints the three child lists through their elements' toString, which leave out the
	 * back-references, so the output stays finite.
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
	 * The reversed call gives descending order by name: comparing "B" with "A" runs
	 * "A".compareTo("B"), which is negative, so "B" sorts before "A". Both names must be non-null.
	 */
	@Override
	public int compareTo(TimestudyJson another) {
		return another.getName().compareTo(getName());
	}
}
