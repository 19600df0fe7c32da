/*
 * Wraps a single long database key so it can be compared, hashed and passed through an Android
 * Parcel, for example inside StudienlistElement. Equality, hash and parcel form all depend on the
 * key alone.
 */
package com.melmevel.android.database;

import android.os.Parcel;
import android.os.Parcelable;

public class DBIdentifier implements Parcelable {
    protected long key;

    /**
     * Rebuilds an identifier by reading back the one long that writeToParcel wrote, so both sides
     * must keep that single-long layout.
     */
    public static final Creator<DBIdentifier> CREATOR =
            new Creator<DBIdentifier>() {
                @Override
                public DBIdentifier createFromParcel(Parcel parcel) {
                    return new DBIdentifier(parcel.readLong());
                }

                @Override
                public DBIdentifier[] newArray(int size) {
                    return new DBIdentifier[size];
                }
            };

    public DBIdentifier(long key) {
        this.key = key;
    }

    public long getKey() {
        return key;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DBIdentifier)) return false;

        DBIdentifier that = (DBIdentifier) o;

        return key == that.key;

    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits into the lower ones; key 4294967297 (0x100000001) gives
        // 0x100000000, which truncates to hash 0.
        return (int) (key ^ (key >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(key);
    }
}
