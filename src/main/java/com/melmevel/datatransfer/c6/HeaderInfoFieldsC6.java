/*
 * Enum naming two header info fields, FileName and LastTimerStop, in that order.
 */
package com.melmevel.datatransfer.c6;

public enum HeaderInfoFieldsC6 {
	FileName,
	LastTimerStop
}
