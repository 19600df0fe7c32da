/*
 * Converts Boolean values to and from the JSON strings "true" and "false", so booleans are written
 * as quoted strings rather than JSON literals.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import java.lang.reflect.Type;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
	@Override
	public JsonElement serialize(Boolean item, Type type, JsonSerializationContext context) {
		return new JsonPrimitive(item ? "true" : "false");
	}

	@Override
	public Boolean deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
		// Only the exact string "true" reads as true, so "TRUE", "1" or "yes" all give false; a
		// JSON literal true also reads as true because getAsString returns "true".
		return element.getAsString().equals("true");
	}
}
