/*
 * Writes a study to a file, either under a directory of a FileVolume or as a new document in an
 * Android document tree. Both export paths open an output stream through the content resolver and
 * hand it to writeToStream. writeToStream writes the subclass header, random filler bytes of the
 * configured length, a random two-byte seed, and then the study as JSON through a scrambling
 * stream. ImportService reads these parts back in the same order. Subclasses supply getStudy,
 * writeHeader and getFileByStudieName, and must set jsonService and exportType. File names pass
 * through generateFileName, which turns spaces into underscores and truncates to the configured
 * maximum length.
 */
package com.melmevel.datatransfer;

import android.net.Uri;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.database.DBIdentifier;
import com.melmevel.datatransfer.json.CannotExportJsonException;
import com.melmevel.datatransfer.json.JsonService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

import androidx.documentfile.provider.DocumentFile;
import unnamed.ScrambledStreams;
import unnamed.Timestamp;

public abstract class ExportService<Study, JavaBean> {

    /**
     * Has no leading dot; callers add '.' when they build the suffix.
     */
    private static final String XML_FILE_EXTENSION = "xml";

    /**
     * Of these values, only XML changes anything here, through getFileExtension; NONE, JSON and
     * null all fall back to the application data extension.
     */
    public enum ExportType {
        NONE,
        JSON,
        XML
    }

    /**
     * Used only for listing studies in a document tree through getStudienliste.
     */
    protected HeaderService headerService = new HeaderService();
    /**
     * Not assigned in this class; it affects only the extension chosen for document-tree exports.
     */
    protected ExportType exportType;
    /**
     * Must be non-null before writeToStream runs, because that method calls it directly to
     * serialize the study.
     */
    protected JsonService<Study, JavaBean> jsonService;
    /**
     * Overwritten on every writeToStream call with the study loaded for the given id, so it holds
     * the most recently exported study.
     */
    protected Study study;

    /**
     * directory is resolved inside fileVolume's volume path, and only when destination is null; a
     * given destination is written directly.
     */
    public File export(String directory, String filename, Uri destination, DBIdentifier dbId, FileVolume fileVolume) throws CannotExportException {

        return exportToFile(directory, filename, destination, dbId, fileVolume);
    }

    /**
     * Picks a free file name in directory. If the sanitized name with its suffix does not exist
     * yet, that File is returned without being created. Otherwise numbered names are tried with
     * createNewFile until one succeeds. An exception from createNewFile counts as a failed
     * attempt. If about 1000 attempts all fail, CannotWriteFileException is thrown.
     */
    private static File createFile(String directory, String filename, String extension) throws CannotWriteFileException {

        String shortName = generateFileName(filename);

        String suffix = '.' + extension;

        if (new File(directory, shortName + suffix).exists()) {
            // A usable name starts the counter at 0. Without a name, the counter starts at the
            // current time in milliseconds, so the candidates are bare numbers such as
            // 1700000000000.dat, then 1700000000001.dat.
            long number = shortName == null ? new Timestamp().getMillis() : 0;
            long stop = number + 1000;
            File outFile;
            boolean ok;
            while (true) {
                long next;
                String file;
                if (shortName == null) {
                    next = number + 1;
                    file = number + suffix;
                } else {
                    next = number + 1;
                    // Counter 0 retries the base name, which already exists and so fails. After
                    // that the counter appends itself plus one. If report.dat exists, the tries
                    // are report2.dat, report3.dat and so on, up to report1001.dat.
                    file = number == 0 ? shortName + suffix : shortName + next + suffix;
                }
                outFile = new File(directory, file);
                ok = false;
                try {
                    ok = outFile.createNewFile();
                } catch (Exception ignored) {
                    // ignored
                }
                // The loop breaks when a file was created or when next passes stop, so both loop
                // forms try stop minus the start plus one names at most.
                if (ok || next > stop)
                    break;
                number = next;
            }
            if (!ok)
                throw new CannotWriteFileException(directory);
            else
                return outFile;
        } else {
            // This free name is not created here; exportToFile opens it for writing afterwards.
            return new File(directory, shortName + suffix);
        }
    }

    /**
     * Works like the three-argument overload, but uses the caller's shortName when it is non-empty
     * and only generates one from filename otherwise.
     */
    private static File createFile(String directory, String filename, String shortName, String extension) throws CannotWriteFileException {

        if (shortName == null || shortName.length() <= 0)
            shortName = generateFileName(filename);

        String suffix = '.' + extension;

        if (new File(directory, shortName + suffix).exists()) {
            long number = shortName == null ? new Timestamp().getMillis() : 0;
            long stop = number + 1000;
            File outFile;
            boolean ok;
            while (true) {
                long next;
                String file;
                if (shortName == null) {
                    next = number + 1;
                    file = number + suffix;
                } else {
                    next = number + 1;
                    file = number == 0 ? shortName + suffix : shortName + next + suffix;
                }
                // Here the counter moves forward before the stop check, unlike the other overload.
                // The range is the same: the last try is shortName1001.
                number = next;
                outFile = new File(directory, file);
                ok = false;
                try {
                    ok = outFile.createNewFile();
                } catch (Exception ignored) {
                    // ignored
                }
                if (ok || number > stop)
                    break;
            }
            if (!ok)
                throw new CannotWriteFileException(directory);
            else
                return outFile;
        } else {
            return new File(directory, shortName + suffix);
        }
    }

    /**
     * Returns the created File only when destination was null. With a caller-supplied destination, or after
     * a FileNotFoundException or IOException, the result is null.
     */
    private File exportToFile(String directory, String filename, Uri destination, DBIdentifier dbId, FileVolume fileVolume) throws CannotExportException {

        // Stays null unless both the write and the close succeed, and when a destination was
        // given.
        File exportFile = null;
        File createdFile = null;
        OutputStream stream = null;

        // Only a missing destination causes a file to be created here. This path always uses the
        // application data extension, whatever exportType is.
        if (destination == null) {
            try {
                String extension = MelmevelApplication.getDataFileExtension();
                // The target directory is the volume path joined with directory.
                createdFile = createFile(new File(fileVolume.getVolume(), directory).getPath(), filename, extension);
                destination = Uri.fromFile(createdFile);
            } catch (CannotWriteFileException e) {
                // The failure to find a free name is wrapped, so callers see only
                // CannotExportException.
                throw new CannotExportException(e);
            }
        }
        try {
            // The content resolver accepts both the file Uri built above and a caller-supplied
            // content Uri.
            stream = MelmevelApplication.getAppContext().getContentResolver().openOutputStream(destination);
            try {
                writeToStream(dbId, stream);
            } finally {
                // The close also runs when writeToStream throws. Its CannotExportException is not
                // an IOException, so it passes the catches below and reaches the caller.
                stream.close();
            }
            exportFile = createdFile;
        } catch (FileNotFoundException e) {
            // A failure to open is printed to standard error, and an IOException from close is
            // dropped silently. Both end with the null result.
            e.printStackTrace();
        } catch (IOException ignored) {
        }
        return exportFile;
    }

    /**
     * publicData is unboxed, so it must not be null. false puts the document in a tmp subfolder of
     * the tree instead of the tree root.
     */
    public DocumentFile export(String filename, Uri treeUri, DBIdentifier dbId, Boolean publicData) throws CannotExportException {

        return exportToFile(filename, treeUri, dbId, publicData);
    }

    /**
     * treeUri must be a document tree Uri. The new document is created inside it, or inside its
     * "tmp" subfolder.
     */
    private DocumentFile exportToFile(String filename, Uri treeUri, DBIdentifier dbId, Boolean publicData) throws CannotExportException {

        OutputStream stream = null;
        // Unlike the volume path, this honours exportType, so XML exports get the xml extension.
        String extension = getFileExtension();
        String generated = generateFileName(filename);
        String suffix = '.' + extension;

        DocumentFile root = DocumentFile.fromTreeUri(MelmevelApplication.getAppContext(), treeUri);

        if (!publicData) {
            // An existing tmp folder is reused; otherwise it is created once.
            DocumentFile tmp = root.findFile("tmp");
            if (tmp == null)
                tmp = root.createDirectory("tmp");
            root = tmp;
        }

        // Nothing checks for an existing document here; the name is just the sanitized filename
        // plus the suffix.
        DocumentFile file = root.createFile("*/*", generated + suffix);

        Uri uri = file.getUri();
        try {
            stream = MelmevelApplication.getAppContext().getContentResolver().openOutputStream(uri);
        } catch (FileNotFoundException e) {
            // Failure to open the new document is wrapped instead of logged, so this path never
            // returns null for that reason.
            throw new CannotExportException(e);
        }
        // The stream is closed also when writeToStream fails; its CannotExportException propagates.
        try {
            writeToStream(dbId, stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // A close failure is wrapped too. Because it is thrown from finally, it replaces
                // any exception writeToStream was already propagating.
                throw new CannotExportException(e);
            }
        }
        return file;
    }

    /**
     * Returns the extension without a dot. Only ExportType.XML departs from the application data
     * extension.
     */
    private String getFileExtension() {
        if (exportType == ExportType.XML)
            return XML_FILE_EXTENSION;
        else
            return MelmevelApplication.getDataFileExtension();
    }

    /**
     * treeUri is the string of a document tree Uri.
     */
    protected List<FileTransferElement> getStudienliste(String treeUri, String extension) {
        // Delegates to HeaderService's tree listing, which keeps only files matching extension and
        // sorts the result.
        return headerService.getStudienlisteFromTree(treeUri, extension);
    }

    //replace spaces with a simple "_" and cut the name to the maximum filename size:
    public static String generateFileName(String name) {

        // Stays null when name is null or empty, and the method then returns null. Example: "my
        // study file" with a maximum length of 8 keeps "my study" and returns "my_study".
        StringBuilder shortName = null;

        if (name != null && name.length() > 0) {
            // The limit comes from application config; a name shorter than the limit is kept
            // whole.
            int maxLength = getFilenameSize();
            maxLength = Math.min(maxLength, name.length());
            shortName = new StringBuilder(maxLength);
            for (int i = 0; i < maxLength; ++i) {
                char c = name.charAt(i);
                if (!checkChar(c))
                    c = '_';
                shortName.append(c);
            }
        }
        return shortName != null ? shortName.toString() : null;
    }

    private static int getFilenameSize() {
        return MelmevelApplication.getMaxFilenameLength();
    }


    /**
     * Only the space character is rejected; every other character, path separators included,
     * passes unchanged.
     */
    private static boolean checkChar(char c) {
        return (c != ' ');
    }

    /**
     * Subclasses map a study name to its file within the given document tree string.
     */
    public abstract File getFileByStudieName(String studieName, String treeUri);

    /**
     * Loads the study for dbId; writeToStream stores the result in the study field before writing
     * anything.
     */
    protected abstract Study getStudy(DBIdentifier dbId);

    /**
     * Writes the subclass-specific header first in the stream; its failure becomes a
     * CannotExportException in writeToStream.
     */
    protected abstract void writeHeader(OutputStream stream) throws CannotWriteFileException;

    /**
     * Writes, in order: header, filler bytes, a two-byte seed, and the scrambled JSON.
     * ImportService.importStudie reads the same sequence, so changing the order or the sizes here
     * breaks import of the files written.
     */
    protected void writeToStream(DBIdentifier dbId, OutputStream stream) throws CannotExportException {
        study = getStudy(dbId);
        try {
            writeHeader(stream);

            // Runs before getTrashSize is read, in the same order as on import, so both sides use
            // the same filler length.
            MelmevelApplication.initDataTransfer();

            // These filler bytes carry no data; the reader skips exactly this many bytes.
            writeTrash(stream, MelmevelApplication.getTrashSize());
            // The returned value combines both seed bytes, low byte first; only its masked form
            // goes to the scrambler.
            int seed = writeSeed(stream);

            // Only the low 15 bits seed the scrambler, and the reader applies the same mask.
            // Example: low byte 0x34 and high byte 0xD2 give 0xD234, which is used as 0x5234.
            ScrambledStreams.Output scrambledStream = new ScrambledStreams.Output(stream, seed & 0x7fff);
            // Only the JSON body is scrambled; the header, filler and seed before it are written
            // plain.
            jsonService.writeToOutputStream(study, scrambledStream);

        } catch (CannotExportJsonException e) {
            throw new CannotExportException(e);
        } catch (CannotWriteFileException e) {
            throw new CannotExportException(e);
        } catch (IOException e) {
            throw new CannotExportException(e);
        }
    }

    /**
     * Writes size random bytes as filler; zero or a negative size writes nothing. An IOException
     * is wrapped as CannotWriteFileException.
     */
    protected void writeTrash(OutputStream stream, int size) throws CannotWriteFileException {

        if (size > 0) {
            byte b[] = new byte[size];
            Random r = new Random();
            r.nextBytes(b);
            try {
                stream.write(b);
            } catch (IOException e) {
                throw new CannotWriteFileException(e);
            }
        }
    }

    /**
     * Writes two random bytes, low byte first, and returns them as one value from 0 to 65535.
     * Example: low 0x34 and high 0x12 give 0x1234. ImportService.readSeed rebuilds the value in
     * the same byte order.
     */
    protected int writeSeed(OutputStream stream) throws IOException {

        Random r = new Random();
        int lowByte = r.nextInt() & 0xff;
        int highByte = r.nextInt() & 0xff;
        stream.write(lowByte);
        stream.write(highByte);
        return (lowByte | (highByte << 8));
    }
}
