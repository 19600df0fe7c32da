/*
 * Extends HeaderService with study listings that run the full readHeader, version range included,
 * and that add a description derived from the header's info plus the file's last-modified time.
 * One variant scans a file system directory and the other a document tree Uri. A file whose header
 * is rejected for any reason is skipped. Unlike the parent's listings, these apply no extension
 * filter.
 */
package com.melmevel.datatransfer;

import android.net.Uri;

import com.melmevel.android.application.MelmevelApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import androidx.documentfile.provider.DocumentFile;
import unnamed.FileUtils;

public abstract class HeaderWithTextService extends HeaderService {

    /**
     * Turns the header's info string into the description shown for a study; it is called only for
     * headers that readHeader accepted.
     */
    abstract protected String getStudienText(String info);

    /**
     * dirPath is a directory path. Returns null if it cannot be listed.
     */
    public ArrayList<FileTransferElement> getStudienliste(String dirPath) {

        ArrayList<FileTransferElement> allStudies = new ArrayList<FileTransferElement>();
        String study_text;
        File[] files;
        // A directory that cannot be listed makes the method return null instead of an empty list.
        files = FileUtils.listFilesInDir(dirPath);
        if (files == null)
            return null;
        for (File file : files) {
            String path = file.getAbsolutePath();

            String name;
            study_text = null;
            InputStream fi = null;
            try {
                fi = new FileInputStream(path);
                HeaderService.Header header = null;
                // Version-range failures and wrong file types are treated alike: header stays null
                // and the file is left out of the list.
                try {
                    header = readHeader(fi);
                } catch (UnsupportedVersionException e1) {

                } catch (UnknownVersionException e1) {

                } catch (WrongFileTypeException e1) {

                }
                if (header != null) {
                    name = header.name;
                    study_text = getStudienText(header.info);
                } else
                    name = null;

            } catch (FileNotFoundException e) {
                name = null;
            } finally {
                try {
                    if (fi != null)
                        fi.close();
                } catch (IOException e) {
                }
            }
            if (name != null) {

                // Besides the name, the element carries the derived text, the file name, the
                // absolute path and the last-modified time.
                FileTransferElement element = new FileTransferElement(name, study_text, file.getName(), path, file.lastModified());
                allStudies.add(element);
            }
        }
        // Sorted in FileTransferElement's natural order.
        Collections.sort(allStudies);
        return allStudies;
    }

    /**
     * Same rules as the directory variant, but over the documents of a tree Uri; no null result is
     * produced for an unlistable tree.
     */
    public ArrayList<FileTransferElement> getStudienliste(Uri uri) {

        ArrayList<FileTransferElement> allStudies = new ArrayList<FileTransferElement>();
        String study_text;
        DocumentFile root = DocumentFile.fromTreeUri(MelmevelApplication.getAppContext(), uri);

        for (DocumentFile file : root.listFiles()) {
            // The stored path is the document Uri string, which the content resolver can open
            // again later.
            String path = String.valueOf(file.getUri());

            String name;
            study_text = null;
            InputStream inputStream = null;
            try {
                inputStream = MelmevelApplication.getAppContext().getContentResolver().openInputStream(file.getUri());
                HeaderService.Header header = null;
                try {
                    // Failures are handled just as in the directory variant.
                    header = readHeader(inputStream);
                } catch (UnsupportedVersionException e1) {

                } catch (UnknownVersionException e1) {

                } catch (WrongFileTypeException e1) {

                }
                if (header != null) {
                    name = header.name;
                    study_text = getStudienText(header.info);
                } else
                    name = null;

            } catch (FileNotFoundException e) {
                name = null;
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (name != null) {

                FileTransferElement element = new FileTransferElement(name, study_text, file.getName(), path, file.lastModified());
                allStudies.add(element);
            }
        }
        Collections.sort(allStudies);
        return allStudies;
    }
}
