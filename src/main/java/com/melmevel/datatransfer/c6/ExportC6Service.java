/*
 * Exports a time study from the database to a file, using the header writer and JsonC6Service set
 * by the constructor into the inherited fields. getStudy loads the study by its identifier's key.
 * writeHeader writes a header with the export data version, the study name and an info text that
 * createInfo builds from the study's file name and latest timer stop. The two lookup methods
 * search the .oc6 studies under a tree Uri by a sanitized name, one returning a File and the other
 * the raw path.
 */
package com.melmevel.datatransfer.c6;

import android.net.Uri;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.datatransfer.CannotWriteFileException;
import com.melmevel.datatransfer.ExportService;
import com.melmevel.datatransfer.FileTransferElement;
import com.melmevel.datatransfer.HeaderService;
import com.melmevel.datatransfer.json.c6.JsonC6Service;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import unnamed.DatabaseAccess;
import unnamed.ProtocolEntry;
import unnamed.Timestamp;
import unnamed.TimestampConverter;

/**
 * Service by File-Export from an Timestudy (ORTIMc6).
 *
 */

public class ExportC6Service extends ExportService<TimestudyDB, TimestudyJson> {

    /**
     * Builds the info text as key=value pairs, with the HeaderInfoFields names as keys. Example:
     * file name "a.oc6" and timer stops at 100 and 250 give "FileName=a.oc6 LastTimerStop="
     * followed by the formatted 250. With no stop the text keeps its trailing space, and with
     * neither part it is empty.
     */
    private static String createInfo(TimestudyDB study) {
        final DatabaseAccess databaseAccess = new DatabaseAccess(study);

        String fileName = databaseAccess.getFileName();
        long lastTimerStop = 0;

        // protocol entries of type '0' mark a timer stop
        for (ProtocolEntry protocolEntry : databaseAccess.getProtocolEntries()) {
            if (protocolEntry.getType() == '0') {
                lastTimerStop = Math.max(lastTimerStop, protocolEntry.getTimestamp());
            }
        }

        String lastTimerStopText = null;
        // The maximum starts at 0, so 0 here means no timer stop was found, and stops at or below
        // 0 are never reported.
        if (lastTimerStop > 0) {
            Timestamp timerStopTimestamp = new Timestamp(lastTimerStop);
            lastTimerStopText = TimestampConverter.formatTimestamp(timerStopTimestamp);
        }

        return (fileName == null ? "" : HeaderInfoFields.FileName.name() + "=" + fileName + " ") +
                (lastTimerStopText == null ? "" : HeaderInfoFields.LastTimerStop.name() + "=" + lastTimerStopText);
    }


    public ExportC6Service() {
        headerService = new HeaderService();
        jsonService = new JsonC6Service();
    }

    /**
     * Search the file from the study with the given name.
     */
    @Override
    public File getFileByStudieName(String studieName, String treeUri) {
        List<FileTransferElement> studienliste = getStudienliste(treeUri, ".oc6");
        if (null == studienliste || studienliste.size() == 0)
            return null;
        for (FileTransferElement fte : studienliste) {
            // Each character outside a-z, A-Z and 0-9 becomes an underscore, so "Line A-1" matches
            // the studieName "Line_A_1". The first matching entry wins.
            String filename = fte.getName().replaceAll("[^a-zA-Z0-9]", "_");
            if (filename.equals(studieName)) {
                Uri uri = Uri.parse(fte.getPath());
                return new File(String.valueOf(uri));
            }
        }
        return null;
    }

    /**
     * Search the file path of the study with the given name.
     */
    public String getUriByStudieName(String studieName, String treeUri) {
        List<FileTransferElement> studienliste = getStudienliste(treeUri, ".oc6");
        if (null == studienliste || studienliste.size() == 0)
            return null;
        for (FileTransferElement fte : studienliste) {
            String filename = fte.getName().replaceAll("[^a-zA-Z0-9]", "_");
            if (filename.equals(studieName)) {
                return fte.getPath();
            }
        }
        return null;
    }

    @Override
    protected void writeHeader(OutputStream outputStream) throws CannotWriteFileException {
        HeaderService.Header header = new HeaderService.Header();
        // Reads the study field inherited from ExportService, so that field must be set before the
        // header is written.
        header.version = MelmevelApplication.getExportDataVersion();
        header.name = study.getName();
        header.info = createInfo(study);
        headerService.writeHeader(outputStream, header);
    }

    @Override
    protected TimestudyDB getStudy(DBIdentifier identifier) {
        return TimestudyDBService.getInstance().getTimestudy(identifier.getKey());
    }

    /**
     * The constant names themselves are the keys in the info text, so renaming one changes the
     * exported header.
     */
    private enum HeaderInfoFields {
        FileName,
        LastTimerStop;
    }
}
