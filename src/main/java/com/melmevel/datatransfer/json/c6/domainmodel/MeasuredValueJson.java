/*
 * One measured value of a study in its JSON exchange form. Gson reads and writes each @Expose
 * field under the key given by its @SerializedName, so the Java names can differ from the keys,
 * for example measuredValueIndex under "MeasureIndex". The back-reference to the owning
 * TimestudyJson is transient, so parsing leaves it null and it has to be set through setTimestudy.
 */
package com.melmevel.datatransfer.json.c6.domainmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeasuredValueJson {

	@SerializedName("Bracket")
	@Expose
	private boolean bracketed;

	@SerializedName("FZeit")
	@Expose
	private long fZeit;

	@SerializedName("Interruption")
	@Expose
	private boolean interrupted;

	@SerializedName("MeasureIndex")
	@Expose
	private int measuredValueIndex;

	@SerializedName("Number")
	@Expose
	private int number;

	/**
	 * Stored as a short, so the "Pr" value must fit in the short range.
	 */
	@SerializedName("Pr")
	@Expose
	private short performanceRate;

	@SerializedName("RQ")
	@Expose
	private double referenceQuantity;

	/**
	 * Transient, so Gson neither writes nor fills it; serializing it would loop from the study to
	 * its measure list and back to the study.
	 */
	private transient TimestudyJson timestudyJson;

	/**
	 * Held as a short under the key "WCEID", the same key and type that ProtocolEntryJson uses and
	 * the same type as WorkCycleElementJson's number.
	 */
	@SerializedName("WCEID")
	@Expose
	private short workCycleElementNumber;

	public long getFZeit() {
		return fZeit;
	}

	public int getMeasuredValueIndex() {
		return measuredValueIndex;
	}

	public int getNumber() {
		return number;
	}

	public short getPerformanceRate() {
		return performanceRate;
	}

	public double getReferenceQuantity() {
		return referenceQuantity;
	}

	public TimestudyJson getTimestudy() {
		return timestudyJson;
	}

	public short getWorkCycleElementNumber() {
		return workCycleElementNumber;
	}

	public boolean isBracketed() {
		return bracketed;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public void setBracketed(boolean isBracketed) {
		this.bracketed = isBracketed;
	}

	public void setFZeit(long fZeit) {
		this.fZeit = fZeit;
	}

	public void setInterrupted(boolean isInterrupted) {
		this.interrupted = isInterrupted;
	}

	public void setMeasuredValueIndex(int measuredValueIndex) {
		this.measuredValueIndex = measuredValueIndex;
	}

	/**
	 * The parameter name differs from the field, but the value lands in number, which is written
	 * under the key "Number".
	 */
	public void setNumber(int measurementNumber) {
		this.number = measurementNumber;
	}

	public void setPerformanceRate(short performanceRate) {
		this.performanceRate = performanceRate;
	}

	public void setReferenceQuantity(double referenceQuantity) {
		this.referenceQuantity = referenceQuantity;
	}

	public void setTimestudy(TimestudyJson timestudyJson) {
		this.timestudyJson = timestudyJson;
	}

	public void setWorkCycleElementNumber(short workCycleElementNumber) {
		this.workCycleElementNumber = workCycleElementNumber;
	}

	/**
	 * Leaves out the back-reference, so printing a TimestudyJson, whose toString prints this list,
	 * does not recurse forever.
	 */
	@Override
	public String toString() {
		return "MeasuredValueJson [number=" + number + ", fZeit=" + fZeit
				+ ", measuredValueIndex=" + measuredValueIndex
				+ ", performanceRate=" + performanceRate
				+ ", referenceQuantity=" + referenceQuantity
				+ ", interrupted=" + interrupted + ", bracketed=" + bracketed
				+ ", workCycleElementNumber=" + workCycleElementNumber + "]";
	}

}
