/*
 * Makes a SparseBooleanArray passable through a Parcel. It writes the entry count, then all keys,
 * then all values, and reads them back in the same order into a new instance.
 */
package com.melmevel.android.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class SparseBooleanArrayParcelable extends SparseBooleanArray implements Parcelable {

	public static final Parcelable.Creator<SparseBooleanArrayParcelable> CREATOR =
		new Parcelable.Creator<SparseBooleanArrayParcelable>() {
			@Override
			public SparseBooleanArrayParcelable createFromParcel(Parcel source) {

				SparseBooleanArrayParcelable result = new SparseBooleanArrayParcelable();

				int len = source.readInt();
				// Both arrays are sized to the written count so their lengths match the arrays
				// read next; for a count of 0 they are empty and the result has no entries.
				int[] keys = new int[len];
				boolean[] values = new boolean[len];
				source.readIntArray(keys);
				source.readBooleanArray(values);

				for (int i = 0; i < len; i++) {
					result.put(keys[i], values[i]);
				}

				return result;
			}

			@Override
			public SparseBooleanArrayParcelable[] newArray(int size) {
				return new SparseBooleanArrayParcelable[size];
			}
		};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Splits the entries into parallel arrays by index; {3: true, 7: false} writes 2, then [3,
		// 7], then [true, false].
		int[] keys = new int[size()];
		boolean[] values = new boolean[size()];
		for (int i = 0; i < size(); i++) {
			keys[i] = keyAt(i);
			values[i] = valueAt(i);
		}
		parcel.writeInt(size());
		parcel.writeIntArray(keys);
		parcel.writeBooleanArray(values);

	}

}
