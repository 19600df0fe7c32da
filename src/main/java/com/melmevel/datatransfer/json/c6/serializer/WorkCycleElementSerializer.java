/*
 * Serializes a work cycle element with string booleans, passing its protocol entries through
 * ProtocolEntrySerializer, then normalizes Text line breaks to CR LF as the time study does.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import com.melmevel.datatransfer.json.c6.domainmodel.ProtocolEntryJson;
import com.melmevel.datatransfer.json.c6.domainmodel.WorkCycleElementJson;

import java.lang.reflect.Type;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class WorkCycleElementSerializer extends MelmevelJsonSerializer<WorkCycleElementJson> {

	@Override
	public JsonElement serialize(WorkCycleElementJson src, Type type, JsonSerializationContext context) {
		// No date format is set here; nested protocol entries still use Globals.DATE_FORMAT
		// because their adapter builds its own Gson.
		JsonObject serialized  = (JsonObject)new GsonBuilder()
				.registerTypeAdapter(Boolean.class, new BooleanSerializer())
				.registerTypeAdapter(ProtocolEntryJson.class, new ProtocolEntrySerializer())
				.create()
				.toJsonTree(src);

		String text = src.getText();
		if(text != null && text.length() != 0) {
			// addProperty overwrites the Text value Gson already wrote.
			serialized.addProperty("Text", text.replace(STR_CR, "").replace(STR_LF, STR_CR_LF));
		}
		return serialized;
	}
}
