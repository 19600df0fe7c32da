/*
 * Holds a named list entry with an optional database identifier and a load status, sortable by
 * name and passable through a Parcel. Ordering uses the name, while equality and hashing use only
 * the identifier, so a compareTo result of 0 does not imply equals. The parcel form writes name,
 * identifier and status in an order that the private parcel constructor reads back.
 */
package com.melmevel.c6.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmevel.android.database.DBIdentifier;

/**
 * This class represents an element of the studienlist.
 */
public class StudienlistElement implements Comparable<StudienlistElement>, Parcelable {

	protected String name;
	protected DBIdentifier identifier;
	protected ListElementStatus status;

	@Override
	public int compareTo(StudienlistElement another) {
		// Case-insensitive, so "abc" and "ABC" sort as equal; both names must be non-null.
		return name.compareToIgnoreCase(another.name);
	}

	public DBIdentifier getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public ListElementStatus getStatus() {
		return status;
	}

	public void setIdentifier(DBIdentifier identifier) {
		this.identifier = identifier;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		// Requires an exact class match, so an instance never equals an instance of a subclass.
		if (getClass() != o.getClass()) return false;

		StudienlistElement that = (StudienlistElement) o;

		// Two elements with null identifiers are equal whatever their names.
		return identifier == null ? that.identifier == null : identifier.equals(that.identifier);

	}

	@Override
	public int hashCode() {
		return identifier == null ? 0 : identifier.hashCode();
	}

	public void setName(String name) {
		this.name = name;
	}

	public static final Creator<StudienlistElement> CREATOR =
			new Creator<StudienlistElement>() {
				@Override
				public StudienlistElement createFromParcel(Parcel parcel) {
					return new StudienlistElement(parcel);
				}

				@Override
				public StudienlistElement[] newArray(int size) {
					return new StudienlistElement[size];
				}
			};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(getName());
		// writeParcelable accepts a null identifier, which reads back as null.
		parcel.writeParcelable(getIdentifier(), flags);
		parcel.writeSerializable(status);
	}

	/**
	 * Does not chain to the public constructors, so status comes from the parcel rather than from
	 * the OK default.
	 */
	private StudienlistElement(Parcel source) {
		name = source.readString();
		identifier = source.readParcelable(DBIdentifier.class.getClassLoader());
		status = (ListElementStatus) source.readSerializable();
	}

	public StudienlistElement() {
		status = ListElementStatus.OK;
	}

	public StudienlistElement(String name) {
		this();
		this.name = name;
	}

	public StudienlistElement(String name, DBIdentifier identifier) {
		this(name);
		this.identifier = identifier;
	}

}
