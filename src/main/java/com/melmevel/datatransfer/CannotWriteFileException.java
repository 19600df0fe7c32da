/*
 * Transfer exception for a file that cannot be written; it either names the target directory or
 * wraps the underlying exception.
 */
package com.melmevel.datatransfer;

import unnamed.TransferException;

public class CannotWriteFileException extends TransferException {

    public CannotWriteFileException(String directory) {
        super("Cannot write file to volume '" + directory + "'");
    }

    public CannotWriteFileException(Exception exception) {
        super(exception);
    }

}
