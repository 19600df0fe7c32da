/*
 * Failure to load a time study from JSON, carrying either a prefixed message or a wrapped cause.
 */
package com.melmevel.datatransfer.json;

import unnamed.CannotLoadException;

public class CannotReadJsonException extends CannotLoadException {

    public CannotReadJsonException(String error) {
        super("Cannot load Timestudy from jSON: " + error);
    }

    public CannotReadJsonException(Throwable e) {
        super(e);
    }
}
