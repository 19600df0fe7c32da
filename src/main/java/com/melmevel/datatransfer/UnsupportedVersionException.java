/*
 * Thrown by readHeader when a file's version is below the minimum supported data version.
 */
package com.melmevel.datatransfer;

import unnamed.VersionNumber;

public class UnsupportedVersionException extends VersionException {

    public UnsupportedVersionException(VersionNumber versionNumber) {
        super("Unsupported data version " + versionNumber, versionNumber);
    }
}
