/*
 * Deprecated base whose methods do nothing: setState ignores its argument, and both queries return
 * 0 whatever is passed.
 */
package com.melmevel.database;

@Deprecated
public abstract class DatabaseRootObject {

    public void setState(short newState) {
    }

    public int queryCount(short newState, int assertedCount) {
        return 0;
    }

    public int queryLimit(short newState, int pageSize) {
        return 0;
    }
}
