package com.melmevel.datatransfer.json.c6.serializer;

import java.lang.reflect.Type;

import unnamed.SerializationContext;
import unnamed.ValueSerializer;
import unnamed.JsonNode;

public abstract class MelmevelJsonSerializer<T> implements ValueSerializer<T> {
	/**
	 * ASCII line feed (10) and carriage return (13).
	 */
	protected final static char LF = (char)10;
	protected final static char CR = (char)13;

	protected final static String STR_LF = Character.valueOf(LF).toString();
	protected final static String STR_CR = Character.valueOf(CR).toString();
	/**
	 * CR before LF, giving the two-character sequence "\r\n".
	 */
	protected final static String STR_CR_LF = STR_CR + STR_LF;

	@Override
	abstract public JsonNode serialize(T item, Type type, SerializationContext context);
}
