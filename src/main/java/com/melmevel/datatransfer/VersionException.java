/*
 * Transfer exception carrying the offending data version. The unknown and unsupported subclasses
 * mark versions above and below the supported range.
 */
package com.melmevel.datatransfer;

import unnamed.TransferException;
import unnamed.VersionNumber;

public class VersionException extends TransferException {

    private VersionNumber versionNumber;

    public VersionException(String msg, VersionNumber versionNumber) {
        super(msg);
        this.versionNumber = versionNumber;
    }

    public VersionNumber getVersionNumber() {
        return versionNumber;
    }
}
