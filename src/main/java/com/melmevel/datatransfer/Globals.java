/*
 * Shared constants: a debug switch, a timestamp pattern with a literal T, and a filename size.
 */
package com.melmevel.datatransfer;

public interface Globals {
	final boolean _DEBUG_DATATRANSFER = false;
	
    public final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public final static int FILENAME_SIZE = 32;
}
