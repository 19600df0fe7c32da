/*
 * Transfer exception for a failed export, built either from a reason, which gets a fixed prefix,
 * or from a wrapped cause.
 */
package com.melmevel.datatransfer;

import unnamed.TransferException;

public class CannotExportException extends TransferException {

    public CannotExportException(String reason) {
        super("Cannot export timestudy: " + reason);
    }

    public CannotExportException(Throwable cause) {
        super(cause);
    }
}
