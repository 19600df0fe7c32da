/*
 * One work cycle element of a study in its JSON form, with each annotated field written under its
 * @SerializedName key and its own environment map. Elements sort ascending by their short number.
 * The back-reference to the owning TimestudyJson is transient, so it is not serialized and stays
 * null after parsing until setTimestudy is called.
 */
package com.melmevel.datatransfer.json.c6.domainmodel;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkCycleElementJson implements Comparable<WorkCycleElementJson> {

	/**
	 * Read and written under the key "CycleRQ".
	 */
	@SerializedName("CycleRQ")
	@Expose
	private double cycleReferenceQuantity;

	@SerializedName("Cyclic")
	@Expose
	private boolean cyclic;

	/**
	 * Filled like the study's own environment: Gson's default types, with numbers as Double.
	 */
	@SerializedName("Environment")
	@Expose
	private Map<String, Object> environment;

	@SerializedName("Name")
	@Expose
	private String name;

	/**
	 * Short value that compareTo sorts on.
	 */
	@SerializedName("Number")
	@Expose
	private short number;

	@SerializedName("ResultByRQ")
	@Expose
	private boolean resultByReferenceQuantity;

	@SerializedName("Text")
	@Expose
	private String text;

	/**
	 * Transient, so Gson skips it both ways; serializing it would loop through the study's WCE
	 * list back to this element.
	 */
	private transient TimestudyJson timestudyJson;

	public double getCycleReferenceQuantity() {
		return cycleReferenceQuantity;
	}

	public Map<String, Object> getEnvironment() {
		return environment;
	}

	public String getName() {
		return name;
	}

	public short getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	public TimestudyJson getTimestudy() {
		return timestudyJson;
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public boolean isResultByReferenceQuantity() {
		return resultByReferenceQuantity;
	}

	public void setCycleReferenceQuantity(double cycleReferenceQuantity) {
		this.cycleReferenceQuantity = cycleReferenceQuantity;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setEnvironment(Map<String, Object> environment) {
		this.environment = environment;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(short number) {
		this.number = number;
	}

	public void setResultByReferenceQuantity(boolean resultByReferenceQuantity) {
		this.resultByReferenceQuantity = resultByReferenceQuantity;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimestudy(TimestudyJson timestudyJson) {
		this.timestudyJson = timestudyJson;
	}

	/**
	 * Leaves out the back-reference so that printing the owning study does not recurse.
	 */
	@Override
	public String toString() {
		return "WorkCycleElement [number=" + number + ", name=" + name
				+ ", text=" + text + ", resultByReferenceQuantity="
				+ resultByReferenceQuantity + ", cyclic=" + cyclic
				+ ", cycleReferenceQuantity=" + cycleReferenceQuantity
				+ ", environment=" + environment + "]";
	}

	@Override
	public int compareTo(WorkCycleElementJson another) {
		// Short.compareTo returns the difference of the two numbers, for example 3 against 5 gives
		// -2, so elements sort ascending by number and equal numbers compare as equal.
		return Short.valueOf(getNumber()).compareTo(another.getNumber());
	}
}
