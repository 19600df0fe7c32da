package com.melmevel.datatransfer;

import unnamed.TransferException;

/**
 * Write failure; the string constructor puts its argument into the message as the volume.
 */
public class CannotWriteFileException extends TransferException {

    public CannotWriteFileException(String file) {
        super("Cannot write file to volume '" + file + "'");
    }

    public CannotWriteFileException(Exception exception) {
        super(exception);
    }

}
