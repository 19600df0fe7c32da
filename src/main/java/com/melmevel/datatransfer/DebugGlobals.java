/*
 * Holds one compile-time switch for data-transfer debugging, which is false here.
 */
package com.melmevel.datatransfer;

public interface DebugGlobals {
    public static final boolean DEBUG_DATATRANSFER = false;
}
