/*
 * Exception from the database layer whose message names a volume that is not mounted.
 */
package com.melmevel.datatransfer;

import com.melmevel.database.MelmevelDBException;

public class VolumeNotMountedException extends MelmevelDBException {

    public VolumeNotMountedException(String volume) {

        super("Database volume '" + volume + "' not mounted");
    }
}
