/*
 * Serializes and parses the ORTIMc6 JSON beans with one Gson instance, built on first use and
 * reused by this parser object afterwards. The instance registers the given adapters for the four
 * domain beans and for Boolean.
 */
package com.melmevel.datatransfer.json.c6;

import com.melmevel.datatransfer.Globals;
import com.melmevel.datatransfer.json.JsonParserGson;
import com.melmevel.datatransfer.json.c6.domainmodel.MeasuredValueJson;
import com.melmevel.datatransfer.json.c6.domainmodel.ProtocolEntryJson;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;
import com.melmevel.datatransfer.json.c6.domainmodel.WorkCycleElementJson;
import com.melmevel.datatransfer.json.c6.serializer.BooleanSerializer;
import com.melmevel.datatransfer.json.c6.serializer.MeasuredValueSerializer;
import com.melmevel.datatransfer.json.c6.serializer.ProtocolEntrySerializer;
import com.melmevel.datatransfer.json.c6.serializer.TimestudySerializer;
import com.melmevel.datatransfer.json.c6.serializer.WorkCycleElementSerializer;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

/**
 * Convert a jSON-JavaBean for the Timestudy to a jSON-String and the jSON-String to a jSON-JavaBean by using a GSON-TypeAdapter for the timestudy from ORTIMc6.
 *
 */

public class JsonC6ParserGson<T> extends JsonParserGson<T> {

    private Gson gson;

    @Override
    protected Gson getGson() {
        // Built lazily, so the configuration below applies to every call made on this parser
        // object.
        if (gson == null) {
            // Default serialization handles only fields marked @Expose, and dates use the shared
            // format from Globals. HTML escaping is off, so characters such as < and = appear
            // literally in the output.
            gson = new GsonBuilder()
                    .registerTypeAdapter(MeasuredValueJson.class, new MeasuredValueSerializer())
                    .registerTypeAdapter(TimestudyJson.class, new TimestudySerializer())
                    .registerTypeAdapter(WorkCycleElementJson.class, new WorkCycleElementSerializer())
                    .registerTypeAdapter(ProtocolEntryJson.class, new ProtocolEntrySerializer())
                    .registerTypeAdapter(Boolean.class, new BooleanSerializer())
                    .setDateFormat(Globals.DATE_FORMAT)
                    .excludeFieldsWithoutExposeAnnotation()
                    .disableHtmlEscaping()
                    .create();
        }
        return gson;
    }
}
