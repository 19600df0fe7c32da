/*
 * Parcelable wrapper around a volume path string, so it can be passed in Android parcels. Equality
 * and hash code both follow that string, and parceling writes and reads back only that string.
 */
package com.melmevel.datatransfer;

import android.os.Parcel;
import android.os.Parcelable;

public class FileVolume implements Parcelable {

    /**
     * Must be non-null, because equals and hashCode call methods on it directly.
     */
    protected String volume;

    public FileVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileVolume)) return false;

        FileVolume that = (FileVolume) o;

        return volume.equals(that.volume);
    }

    @Override
    public int hashCode() {

        return volume.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The volume string is the only value written; createFromParcel reads it back with a
        // single readString.
        dest.writeString(getVolume());
    }

    @Override
    public int describeContents() {
        // There are no file descriptors to report, so the flags are 0.
        return 0;
    }

    public static final Creator<FileVolume> CREATOR = new Creator<FileVolume>() {
        @Override
        public FileVolume createFromParcel(Parcel source) {
            return new FileVolume(source.readString());
        }

        @Override
        public FileVolume[] newArray(int size) {
            return new FileVolume[size];
        }
    };
}
