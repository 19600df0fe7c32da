/*
 * Thrown when header checks, seed reading or filler skipping find data that does not match.
 */
package com.melmevel.datatransfer;

import unnamed.TransferException;

public class WrongFileTypeException extends TransferException {

    public WrongFileTypeException() {
        super("The file is not of expected type");
    }

}
