/*
 * Import failure from the JSON layer, carrying one of three things: a fixed default message, a
 * message prefixed with "Cannot import raw data: ", or a wrapped cause.
 */
package com.melmevel.datatransfer.json;

import com.melmevel.datatransfer.CannotImportException;

/**
 * Cannot import timestudy.
 *
 */
public class CannotImportJsonException extends CannotImportException {

    public CannotImportJsonException() {
        super("There was an error by importing the timestudy.");
    }

    public CannotImportJsonException(String error) {
        super("Cannot import raw data: " + error);
    }

    public CannotImportJsonException(Throwable e) {
        super(e);
    }
}
