/*
 * Deprecated abstract class with no members.
 */
package com.melmevel.database;

@Deprecated
public abstract class DatabaseUtilService {
}
