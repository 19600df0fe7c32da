/*
 * Database exception type whose four constructors pass the message and cause unchanged to the
 * matching DatabaseException constructors.
 */
package com.melmevel.database;

import unnamed.DatabaseException;

public class MelmevelDBException extends DatabaseException {

    public MelmevelDBException() {
        super();
    }

    public MelmevelDBException(String message) {
        super(message);
    }

    public MelmevelDBException(String message, Throwable cause) {
        super(message, cause);
    }

    public MelmevelDBException(Throwable cause) {
        super(cause);
    }

}
