package com.melmevel.datatransfer.xml;

import com.melmevel.datatransfer.CannotImportException;

/**
 * This exception will be thrown if the parsing of a time study failed.
 */
public class CannotImportXMLException extends CannotImportException {
	public CannotImportXMLException(Throwable t) {
		super(t);
	}

	public CannotImportXMLException(String message) {
		// Every message gets the fixed prefix "Cannot import raw data: ".
		super("Cannot import raw data: " + message);
	}

	public CannotImportXMLException() {
		super("There was an error by importing the timestudy.");
	}
}
