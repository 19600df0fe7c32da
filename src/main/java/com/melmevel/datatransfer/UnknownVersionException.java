/*
 * Thrown by readHeader when a file's version is above the maximum supported data version.
 */
package com.melmevel.datatransfer;

import unnamed.VersionNumber;

public class UnknownVersionException extends VersionException {

    public UnknownVersionException(VersionNumber versionNumber) {
        super("Unknown data version " + versionNumber, versionNumber);
    }
}
