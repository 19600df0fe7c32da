package com.melmevel.datatransfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the study file list: the study name from the file header, the file's name and its
 * path (a file path or a document Uri string). Lists sort by the study name.
 */
public class FileTransferElement implements Comparable<FileTransferElement>, Parcelable {

    private final String name;
    private final String fileName;
    private final String path;

    public FileTransferElement(String name, String fileName, String path) {
        this.name = name;
        this.fileName = fileName;
        this.path = path;
    }

    /**
     * The study text and the modification time are not kept: nothing reads them.
     */
    public FileTransferElement(String name, String text, String fileName, String path, long lastModified) {
        this(name, fileName, path);
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(FileTransferElement other) {
        return name.compareTo(other.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(path);
    }

    public static final Creator<FileTransferElement> CREATOR = new Creator<FileTransferElement>() {
        @Override
        public FileTransferElement createFromParcel(Parcel source) {
            return new FileTransferElement(source.readString(), source.readString(), source.readString());
        }

        @Override
        public FileTransferElement[] newArray(int size) {
            return new FileTransferElement[size];
        }
    };
}
