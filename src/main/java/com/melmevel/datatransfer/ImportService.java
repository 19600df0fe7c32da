/*
 * Reads a study file written by ExportService back into the database. importStudie checks the
 * header through headerService, initialises data transfer, skips the filler bytes, reads the
 * two-byte seed, and passes a descrambling stream to jsonService. jsonService then writes the
 * study into the database. Subclasses must set headerService and jsonService, which also serves
 * the study-listing delegates.
 */
package com.melmevel.datatransfer;

import android.net.Uri;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.datatransfer.json.CannotImportJsonException;
import com.melmevel.datatransfer.json.JsonService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ScrambledStreams;

public abstract class ImportService<Study, JavaBean>{

    protected HeaderWithTextService headerService;
    protected JsonService<Study, JavaBean> jsonService;

    public String getStudienName(InputStream stream) {
        return headerService.getStudienName(stream);
    }

    public ArrayList<FileTransferElement> getStudienliste(String dirPath){
        return headerService.getStudienliste(dirPath);
    }

    public ArrayList<FileTransferElement> getStudienliste(Uri uri) {
        return headerService.getStudienliste(uri);
    }

    /**
     * The parsed header is discarded; its version and type exceptions pass to the caller
     * unchanged. The stream must be positioned at the file start.
     */
    public void importStudie(InputStream stream) throws CannotImportException, UnknownVersionException, UnsupportedVersionException, WrongFileTypeException {

            headerService.readHeader(stream);
            // Runs before getTrashSize is read, in the same order as on export, so the same filler
            // length is skipped.
            MelmevelApplication.initDataTransfer();
            readTrash(stream, MelmevelApplication.getTrashSize());
            int seed = readSeed(stream);

            // Applies the same 15-bit mask as export, so both sides seed the scrambler with the
            // same value.
            ScrambledStreams.Input scrambledStream = new ScrambledStreams.Input(stream, seed & 0x7fff);

            try {
                jsonService.writeToDatabase(scrambledStream);
            } catch (CannotImportJsonException e) {
                throw new CannotImportException(e);
            }
        }

    /**
     * Rebuilds the seed low byte first, matching ExportService.writeSeed. An IOException is
     * reported as WrongFileTypeException.
     */
    protected int readSeed(InputStream stream) throws WrongFileTypeException {

        int lowByte = 0;
        int highByte = 0;
        try {
            lowByte = stream.read() & 0xff;
            highByte = stream.read() & 0xff;
        } catch (IOException e) {
            throw new WrongFileTypeException();
        }
        return lowByte | (highByte << 8);

    }

    /**
     * Skips the filler written on export. Any skip count other than size, or an IOException, is
     * reported as WrongFileTypeException; zero or a negative size skips nothing.
     */
    protected void readTrash(InputStream stream, int size) throws WrongFileTypeException {

        if (size > 0) {
            try {
                if (stream.skip(size) != size)
                    throw new WrongFileTypeException();
            } catch (IOException e) {
                throw new WrongFileTypeException();
            }
        }
    }
}
