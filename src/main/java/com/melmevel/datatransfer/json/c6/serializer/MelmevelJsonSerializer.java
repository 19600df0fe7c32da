/*
 * Abstract base for the serializers below, supplying line-feed and carriage-return constants as
 * chars and strings for rewriting line breaks in text fields.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import java.lang.reflect.Type;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonElement;

public abstract class MelmevelJsonSerializer<T> implements JsonSerializer<T> {
	protected final static char LF = (char)10;
	protected final static char CR = (char)13;

	protected final static String STR_LF = Character.valueOf(LF).toString();
	protected final static String STR_CR = Character.valueOf(CR).toString();
	/**
	 * CR followed by LF, the two-character line break the subclasses write into Text values.
	 */
	protected final static String STR_CR_LF = STR_CR + STR_LF;

	@Override
	abstract public JsonElement serialize(T item, Type type, JsonSerializationContext context);
}
