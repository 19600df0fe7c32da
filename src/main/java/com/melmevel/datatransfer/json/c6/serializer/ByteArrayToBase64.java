package com.melmevel.datatransfer.json.c6.serializer;

import android.util.Base64;

import java.lang.reflect.Type;

import unnamed.JsonPrimitive;
import unnamed.SerializationContext;
import unnamed.ValueSerializer;
import unnamed.DeserializationContext;
import unnamed.ValueDeserializer;
import unnamed.JsonNode;

@Deprecated
public class ByteArrayToBase64 implements ValueSerializer<byte[]>, ValueDeserializer<byte[]> {

	@Override
	public JsonNode serialize(byte[] item, Type type, SerializationContext context) {
		// NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON string.
		return new JsonPrimitive(Base64.encodeToString(item, Base64.NO_WRAP));
	}

	@Override
	public byte[] deserialize(JsonNode element, Type type, DeserializationContext context) {
		// Uses the same flag as serialize, so encoded values read back unchanged.
		return Base64.decode(element.getAsString(), Base64.NO_WRAP);
	}

}
