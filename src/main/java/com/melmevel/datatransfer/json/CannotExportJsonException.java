/*
 * Export failure from the JSON layer: either a message prefixed with "Cannot export raw data: " or
 * a wrapped cause.
 */
package com.melmevel.datatransfer.json;

import com.melmevel.datatransfer.CannotExportException;

/**
 * Cannot export timestudy.
 */
public class CannotExportJsonException extends CannotExportException {

    public CannotExportJsonException(String error) {
        super("Cannot export raw data: " + error);
    }

    public CannotExportJsonException(Throwable e) {
        super(e);
    }
}
