/*
 * Serializes a measured value through a separate Gson that writes booleans as strings, then
 * deletes the "Pr" and "RQ" keys when their values are zero.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import com.melmevel.datatransfer.json.c6.domainmodel.MeasuredValueJson;

import java.lang.reflect.Type;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class MeasuredValueSerializer implements JsonSerializer<MeasuredValueJson> {
	@Override
	public JsonElement serialize(MeasuredValueJson src, Type type, JsonSerializationContext context) {
		// Calling context.serialize(src) here would re-enter this adapter; the private Gson
		// serializes the fields directly instead.
		JsonObject serialized = (JsonObject)new GsonBuilder()
				.registerTypeAdapter(Boolean.class, new BooleanSerializer())
				.create()
				.toJsonTree(src);

		// Only an exact zero drops the key; any other value, however small, is kept.
		if(src.getPerformanceRate() == 0)
			serialized.remove("Pr");
		if(src.getReferenceQuantity() == 0.0)
			serialized.remove("RQ");
		return serialized;
	}
}
