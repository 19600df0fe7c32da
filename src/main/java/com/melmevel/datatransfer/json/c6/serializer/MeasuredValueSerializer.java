package com.melmevel.datatransfer.json.c6.serializer;

import com.melmevel.datatransfer.json.c6.domainmodel.MeasuredValueJson;

import java.lang.reflect.Type;

import unnamed.JsonObjectNode;
import unnamed.SerializationContext;
import unnamed.ValueSerializer;
import unnamed.JsonBuilder;
import unnamed.JsonNode;

public class MeasuredValueSerializer implements ValueSerializer<MeasuredValueJson> {
	@Override
	public JsonNode serialize(MeasuredValueJson src, Type type, SerializationContext context) {
		// A fresh builder without this serializer registered, so toJsonTree does not call back
		// into it.
		JsonObjectNode serialized = (JsonObjectNode)new JsonBuilder()
				.registerTypeAdapter(Boolean.class, new BooleanSerializer())
				.create()
				.toJsonTree(src);

		// A performance rate of 0 leaves "Pr" out instead of writing 0.
		if(src.getPerformanceRate() == 0)
			serialized.remove("Pr");
		// Exact comparison: only exactly 0.0 drops "RQ"; a value such as 0.0001 is kept.
		if(src.getReferenceQuantity() == 0.0)
			serialized.remove("RQ");
		return serialized;
	}
}
