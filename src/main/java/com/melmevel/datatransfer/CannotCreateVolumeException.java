/*
 * Exception from the database layer, raised when a named storage volume cannot be created; the
 * message quotes the volume name.
 */
package com.melmevel.datatransfer;

import com.melmevel.database.MelmevelDBException;

public class CannotCreateVolumeException extends MelmevelDBException {

    public CannotCreateVolumeException(String volume) {
        super("Cannot create database volume '" + volume + "'");
    }
}
