/*
 * Copies the SQLite database file to a volume from the main settings and reports whether the copy
 * finished. Outside debug mode the output begins with two random bytes, and the rest passes
 * through ScrambledStreams.Output keyed from them; in debug mode the bytes are copied as they are.
 * Preparing the target and copying are separate steps, and each stream is closed at the end
 * whatever happened.
 */
package com.melmevel.database.c6.service;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.database.c6.manager.DatabaseHelper;
import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.VolumeNotMountedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import unnamed.ScrambledStreams;
import unnamed.AppSettings;
import unnamed.SettingsProvider;

public class DatabaseService {

    public static boolean exportDatabase() {
        FileInputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        File source = null;

        boolean result = false;

        AppSettings settings = SettingsProvider.getMainSettings();
        try {
            // The source file lies under the volume returned by createVolume and the destination
            // under the one returned by getVolume; both use the database file name.
            source = new File(settings.createVolume().getVolume(), DatabaseHelper.DATABASE_NAME);
            File dest = new File(settings.getVolume().getVolume(), DatabaseHelper.DATABASE_NAME);
            fileOutputStream = new FileOutputStream(dest);

            if (!MelmevelApplication.isDebugMode()) {
                Random rand = new Random();
                int lowByte = rand.nextInt() & 0xff;
                int highByte = rand.nextInt() & 0xff;
                // the two leading bytes carry the scramble key
                fileOutputStream.write(lowByte);
                fileOutputStream.write(highByte);

                // The two bytes form a 16-bit value, high byte first, cut to 15 bits: lowByte 0x34
                // and highByte 0x92 give 0x9234, which the mask turns into 0x1234.
                int key = (highByte << 8 | lowByte) & 0x7fff;

                // From here on every byte written goes through the wrapper, and that wrapper is
                // also what the closing code closes.
                fileOutputStream = new ScrambledStreams.Output(fileOutputStream, key);
            }
        } catch (CannotCreateVolumeException | VolumeNotMountedException | IOException e) {
            // the target could not be prepared, nothing is copied; a target already opened is closed
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException ignored) {
            }
            fileOutputStream = null;
        }

        if (fileOutputStream != null) {
            try {
                fileInputStream = new FileInputStream(source);

                byte[] buffer = new byte[4096];

                int readBytes;

                // read returns -1 at end of file, which ends the loop; each chunk of up to 4096
                // bytes is written as it is read.
                do {
                    readBytes = fileInputStream.read(buffer);
                    if (readBytes > 0) {
                        fileOutputStream.write(buffer, 0, readBytes);
                    }
                } while (readBytes > 0);

                // Only reached when the whole file was copied without an IOException.
                result = true;
            } catch (IOException e) {
                // copying failed, the result stays false
            }
        }

        // Errors while closing are ignored and do not change the result; each stream is closed.
        try {
            if(fileOutputStream != null){
                fileOutputStream.close();
            }
        } catch (IOException e) {

        }
        try {
            if(fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (IOException e) {

        }

        return result;
    }
}
