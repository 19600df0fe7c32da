/*
 * Imports a time study from a file by pairing a header reader, whose study text hook always
 * returns null, with JsonC6Service, which reads the JSON body.
 */
package com.melmevel.datatransfer.c6;

import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.datatransfer.HeaderWithTextService;
import com.melmevel.datatransfer.ImportService;
import com.melmevel.datatransfer.json.c6.JsonC6Service;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;

/**
 * Service by File-Import to an Timestudy (ORTIMc6).
 *
 */

public class ImportC6Service extends ImportService<TimestudyDB, TimestudyJson> {

    public ImportC6Service() {
        headerService = new HeaderWithTextService() {
            @Override
            protected String getStudienText(String text) {
                return null;
            }
        };
        jsonService = new JsonC6Service();
    }
}
