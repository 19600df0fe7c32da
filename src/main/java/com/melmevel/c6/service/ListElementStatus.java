package com.melmevel.c6.service;

/**
 * StudienlistElement parcels this with writeSerializable, so a value is written and read back by
 * constant name.
 */
public enum ListElementStatus {
	/**
	 * The status <code>OK</code> signifies that the element can be loaded.
	 */
	OK,
	/**
	 * This status means the element has been recognised but contains errors that make it bad or unusable.
	 */
	DEFECT,
	/**
	 * This status means the element has been recognised but the version of the root object in the file does
	 * not match the version used in this application.
	 */
	UNSUPPORTED_VERSION,
	/**
	 * This status means that the root object version could not be determined.
	 */
	UNKNOWN_VERSION, CANNOT_OPEN
}
