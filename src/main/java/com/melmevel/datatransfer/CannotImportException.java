/*
 * Transfer exception for a failed import. It carries a fixed message, a prefixed reason or a
 * wrapped cause.
 */
package com.melmevel.datatransfer;

import unnamed.TransferException;

public class CannotImportException extends TransferException {

    public CannotImportException() {
        super("There was an error by importing the timestudy.");
    }

    public CannotImportException(String reason) {
        super("Cannot import timestudy: " + reason);
    }

    /**
     * ImportService uses this form to wrap JSON import failures.
     */
    public CannotImportException(Throwable cause) {
        super(cause);
    }
}
