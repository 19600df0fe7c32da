package com.melmevel.datatransfer.json.c6.serializer;

import java.lang.reflect.Type;

import unnamed.JsonPrimitive;
import unnamed.SerializationContext;
import unnamed.ValueSerializer;
import unnamed.DeserializationContext;
import unnamed.ValueDeserializer;
import unnamed.JsonNode;

/**
 * Booleans go out as the strings "true" and "false", not as JSON literals.
 */
public class BooleanSerializer implements ValueSerializer<Boolean>, ValueDeserializer<Boolean> {
	@Override
	public JsonNode serialize(Boolean item, Type type, SerializationContext context) {
		return new JsonPrimitive(item ? "true" : "false");
	}

	@Override
	public Boolean deserialize(JsonNode element, Type type, DeserializationContext context) {
		// Only the exact string "true" reads as true; "TRUE", "1" or any other text reads as
		// false.
		return element.getAsString().equals("true");
	}
}
