/*
 * One entry of a study's protocol as exchanged in JSON, with each annotated field written under
 * its @SerializedName key. Entries order themselves by their timestamp string, with entries
 * lacking a timestamp placed after all others, so a sorted protocol list puts timestamped entries
 * first.
 */
package com.melmevel.datatransfer.json.c6.domainmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProtocolEntryJson implements Comparable<ProtocolEntryJson> {
	@SerializedName("FTime")
	@Expose
	private boolean fTime;

	@SerializedName("MeasureNo")
	@Expose
	private int measureNumber;

	@SerializedName("NewValue")
	@Expose
	private long newValue;

	@SerializedName("OldValue")
	@Expose
	private long oldValue;

	/**
	 * Held as a single byte under the key "PrEntry".
	 */
	@SerializedName("PrEntry")
	@Expose
	private byte prEntry;

	@SerializedName("Text")
	@Expose
	private String text;

	/**
	 * Kept as the raw string from the JSON and never parsed; compareTo relies on its text alone.
	 */
	@SerializedName("Timestamp")
	@Expose
	private String timestamp;

	/**
	 * Gson reads a char from a JSON string of exactly one character; a longer or empty string
	 * fails parsing.
	 */
	@SerializedName("Type")
	@Expose
	private char type;

	@SerializedName("WCEID")
	@Expose
	private short workCycleElementNumber;

	public int getMeasureNumber() {
		return measureNumber;
	}

	public long getNewValue() {
		return newValue;
	}

	public long getOldValue() {
		return oldValue;
	}

	public byte getPrEntry() {
		return prEntry;
	}

	public String getText() {
		return text;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public char getType() {
		return type;
	}

	public short getWorkCycleElementNumber() {
		return workCycleElementNumber;
	}

	public boolean isFTime() {
		return fTime;
	}

	public void setFTime(boolean isFTime) {
		this.fTime = isFTime;
	}

	public void setMeasureNumber(int measureNumber) {
		this.measureNumber = measureNumber;
	}

	public void setNewValue(long newValue) {
		this.newValue = newValue;
	}

	public void setOldValue(long oldValue) {
		this.oldValue = oldValue;
	}

	public void setPrEntry(byte prEntry) {
		this.prEntry = prEntry;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(char type) {
		this.type = type;
	}

	public void setWorkCycleElementNumber(short workCycleElementNumber) {
		this.workCycleElementNumber = workCycleElementNumber;
	}

	/**
	 * Prints every field, including text, which may be null.
	 */
	@Override
	public String toString() {
		return "ProtocolEntry [type=" + type + ", text=" + text
				+ ", timestamp=" + timestamp + ", measureNumber="
				+ measureNumber + ", workCycleElementNumber="
				+ workCycleElementNumber + ", fTime=" + fTime + ", prEntry="
				+ prEntry + ", oldValue=" + oldValue + ", newValue=" + newValue
				+ "]";
	}

	/**
	 * Orders lexicographically by timestamp string, with nulls last and two nulls treated as
	 * equal. Because the comparison is on text, "10" sorts before "9", so the order is
	 * chronological only when the timestamps share one fixed-width format.
	 */
	@Override
	public int compareTo(ProtocolEntryJson another) {
		if (another.getTimestamp() == null && getTimestamp() == null) {
			return 0;
		} else if (getTimestamp() == null) {
			return 1;
		} else if (another.getTimestamp() == null) {
			return -1;
		} else {
			return getTimestamp().compareTo(another.getTimestamp());
		}
	}

}
