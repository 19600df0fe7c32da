/*
 * Reads and writes the start of a study file and lists the study files found in a directory or a
 * document tree. The header is the application's identifier bytes, then one major and one minor
 * version byte, then the study name and an info string. Each string is a four-byte little-endian
 * character count followed by two bytes per character, handled through LittleEndianBuffer.
 * readHeader checks the identifier and the supported version range, while getStudienName checks
 * only the identifier and reads the name. The listing methods run getStudienName on each file to
 * decide what to list and under which name.
 */
package com.melmevel.datatransfer;

import android.net.Uri;

import com.melmevel.android.application.MelmevelApplication;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import androidx.documentfile.provider.DocumentFile;
import unnamed.FileUtils;
import unnamed.LittleEndianBuffer;
import unnamed.VersionNumber;

public class HeaderService {

    /**
     * Holds the decoded header fields; writeHeader expects all three to be non-null.
     */
    public static class Header {
        public VersionNumber version;
        public String name;
        public String info;
    }

    protected byte[] getIdentifier() {
        return MelmevelApplication.getFileIdentifier();
    }


    private int getIdentifierLength() {
        return MelmevelApplication.getFileIdentifierLength();
    }


    /**
     * Fails with IllegalStateException when the configured identifier and the configured
     * identifier length differ. The readers fill a buffer of that length and compare it with these
     * bytes, so a mismatch would reject every file.
     */
    protected byte[] getIdentifierSafe() {

        byte[] b = getIdentifier();
        if (b.length != getIdentifierLength())
            throw new IllegalStateException();
        return b;

    }


    /**
     * Upper bound for readHeader; a greater version gives UnknownVersionException, and an equal
     * one is accepted.
     */
    protected VersionNumber getMaxVersion() {
        return MelmevelApplication.getMaxDataVersion();
    }


    /**
     * Lower bound for readHeader; a smaller version gives UnsupportedVersionException, and an
     * equal one is accepted.
     */
    protected VersionNumber getMinVersion() {
        return MelmevelApplication.getMinDataVersion();
    }

    /**
     * Reads the study name from the file header.
     *
     * @param stream stream
     * @return the study name, or null if the stream is not of the expected type
     */
    public String getStudienName(InputStream stream) {

        // The read failures caught below and an identifier mismatch all end in null, so listing
        // callers can skip foreign files without exception handling.
        String name;
        try {

            int length = getIdentifierLength();
            byte[] b = new byte[length];
            stream.read(b);
            if (!Arrays.equals(b, getIdentifierSafe())) {
                return null;
            }

            // Skips the two version bytes without checking them against the supported range,
            // unlike readHeader.
            stream.read();
            stream.read();
            name = readString(stream);

        } catch (IOException | OutOfMemoryError | NegativeArraySizeException e) {
            name = null;
        }
        return name;
    }


    /**
     * extension includes its leading dot. Returns null when the directory cannot be listed. Every
     * file is opened and its header probed, whichever extension is requested.
     */
    public ArrayList<FileTransferElement> getStudienliste(String dirPath, String extension) {

        ArrayList<FileTransferElement> allStudies = new ArrayList<>();
        File[] files;
        files = FileUtils.listFilesInDir(dirPath);
        if (files == null)
            return null;
        for (File file : files) {
            String path = file.getAbsolutePath();

            String name = null;
            InputStream fi = null;
            try {
                fi = new FileInputStream(path);
                name = getStudienName(fi);
            } catch (FileNotFoundException e) {
                name = null;
            } finally {
                try {
                    if (fi != null)
                        fi.close();
                } catch (IOException e) {
                }
            }
            // Data files are listed under their header name, and only when extension is one of the
            // four listed data extensions and the file name ends with it. Example: ".ob6" with a
            // valid header is listed, while the same file is skipped when ".txt" is passed.
            if ((name != null) && path.endsWith(extension) && (extension.equals(".oa6") || extension.equals(".ob6") || (extension.equals(".oc6") || extension.equals(".omm")))) {
                FileTransferElement element = new FileTransferElement(name, file.getName(), path);
                allStudies.add(element);
            } else if (extension.equals(".xml") && path.endsWith(extension)) {
                String file_name = file.getName();
                if (file_name.endsWith(".xml")) {
                    // Drops the four characters of ".xml", so "plan.xml" is listed as "plan".
                    file_name = file_name.substring(0, file_name.length() - 4);
                    FileTransferElement element = new FileTransferElement(file_name, file.getName(), path);
                    allStudies.add(element);
                }
            }
        }
        // Sorted in FileTransferElement's natural order.
        Collections.sort(allStudies);
        return allStudies;
    }


    /**
     * Same rules as getStudienliste, but over a document tree Uri. Here each element's path is the
     * document Uri string.
     */
    public ArrayList<FileTransferElement> getStudienlisteFromTree(String treeUri, String extension) {

        ArrayList<FileTransferElement> allStudies = new ArrayList<>();
        // Unlike the directory variant, there is no null return: the tree Uri string is parsed and
        // the listing is used directly.
        DocumentFile root = DocumentFile.fromTreeUri(MelmevelApplication.getAppContext(), Uri.parse(treeUri));

        for (DocumentFile file : root.listFiles()) {
            String displayName = file.getName();

            String name = null;
            InputStream fi = null;
            try {
                fi = MelmevelApplication.getAppContext().getContentResolver().openInputStream(file.getUri());
                name = getStudienName(fi);
            } catch (FileNotFoundException e) {
                name = null;
            } finally {
                try {
                    if (fi != null)
                        fi.close();
                } catch (IOException e) {
                }
            }
            if ((name != null) && displayName.endsWith(extension) && (extension.equals(".oa6") || extension.equals(".ob6") || (extension.equals(".oc6") || extension.equals(".omm")))) {
                // Here the element's path is the document Uri string, not a file system path.
                FileTransferElement element = new FileTransferElement(name, file.getName(), String.valueOf(file.getUri()));
                allStudies.add(element);
            } else if (extension.equals(".xml") && displayName.endsWith(extension)) {
                String file_name = file.getName();
                if (file_name.endsWith(".xml")) {
                    file_name = file_name.substring(0, file_name.length() - 4);
                    FileTransferElement element = new FileTransferElement(file_name, file.getName(), String.valueOf(file.getUri()));
                    allStudies.add(element);
                }
            }
        }
        Collections.sort(allStudies);
        return allStudies;
    }

    /**
     * Checks in order: identifier, then minimum version, then maximum version, then reads name and
     * info. A wrong identifier, an IO error, an allocation failure or a negative array size all
     * become WrongFileTypeException.
     */
    public Header readHeader(InputStream stream) throws UnknownVersionException, UnsupportedVersionException, WrongFileTypeException {

        Header header = new Header();
        try {
            int length = getIdentifierLength();
            byte[] b = new byte[length];
            stream.read(b);
            if (!Arrays.equals(b, getIdentifierSafe())) {
                throw new WrongFileTypeException();
            }

            header.version = new VersionNumber();
            header.version.setMajor((byte) stream.read());
            header.version.setMinor((byte) stream.read());
            if (header.version.compareTo(getMinVersion()) < 0)
                throw new UnsupportedVersionException(header.version);
            if (header.version.compareTo(getMaxVersion()) > 0)
                throw new UnknownVersionException(header.version);

            // Name comes before info, the same order writeHeader uses.
            header.name = readString(stream);
            header.info = readString(stream);

        } catch (IOException e) {
            throw new WrongFileTypeException();
        } catch (OutOfMemoryError e) {
            throw new WrongFileTypeException();
        } catch (NegativeArraySizeException e) {
            throw new WrongFileTypeException();
        }
        return header;
    }

    /**
     * Reads the four-byte character count and then twice that many bytes. Example: a count of 3
     * reads 6 bytes. The bytes are read in chunks of up to 8192, so an inflated count hits end of
     * stream and fails with EOFException instead of allocating the whole size up front.
     */
    public String readString(InputStream stream) throws IOException {

        byte[] lenBuf = new byte[4];
        stream.read(lenBuf);
        LittleEndianBuffer lenBuffer = new LittleEndianBuffer(lenBuf);

        int len = lenBuffer.readInt();
        // A negative count is rejected before any allocation.
        if (len < 0)
            throw new IOException("Invalid string length " + len);
        // The count is widened to long first, so doubling a count near Integer.MAX_VALUE cannot
        // overflow.
        long remaining = (long) len * 2;
        byte[] chunk = new byte[8192];
        // The starting capacity is capped at one chunk; the buffer grows only as bytes actually
        // arrive.
        ByteArrayOutputStream strOut = new ByteArrayOutputStream((int) Math.min(remaining, chunk.length));
        while (remaining > 0) {
            int n = stream.read(chunk, 0, (int) Math.min(remaining, chunk.length));
            // A stream that ends before the announced length makes the string invalid.
            if (n < 0)
                throw new EOFException();
            strOut.write(chunk, 0, n);
            remaining -= n;
        }
        byte[] strBuf = strOut.toByteArray();
        LittleEndianBuffer strBuffer = new LittleEndianBuffer(strBuf);
        return strBuffer.readString();
    }

    /**
     * Writes the same layout readHeader expects. An IOException becomes CannotWriteFileException.
     */
    public void writeHeader(OutputStream stream, Header header) throws CannotWriteFileException {

        try {
            stream.write(getIdentifierSafe());
            // write(int) keeps only the low eight bits of each version part.
            stream.write(header.version.getMajor());
            stream.write(header.version.getMinor());
            writeString(stream, header.name);
            writeString(stream, header.info);
        } catch (IOException e) {
            throw new CannotWriteFileException(e);
        }
    }

    /**
     * Encodes a string as a four-byte count plus two bytes per character. Example: "abc" gives a
     * 10-byte buffer, the count 3 at offset 0 and the characters from offset 4. st must be
     * non-null.
     */
    protected void writeString(OutputStream stream, String st) throws IOException {

        int len = st.length();
        LittleEndianBuffer buf = new LittleEndianBuffer(len * 2 + 4);
        buf.writeInt(0, len);
        buf.writeString(4, st);
        stream.write(buf.toByteArray());
    }
}
