/*
 * Converts byte arrays to and from single-line Base64 strings in JSON using Android's Base64
 * codec, for Gson to use when registered.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import android.util.Base64;

import java.lang.reflect.Type;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

@Deprecated
public class ByteArrayToBase64 implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

	@Override
	public JsonElement serialize(byte[] item, Type type, JsonSerializationContext context) {
		// NO_WRAP suppresses line breaks in the encoded output, so the JSON value is one unbroken
		// string.
		return new JsonPrimitive(Base64.encodeToString(item, Base64.NO_WRAP));
	}

	@Override
	public byte[] deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
		// Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(element.getAsString(), Base64.NO_WRAP);
	}

}
