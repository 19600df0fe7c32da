package com.melmevel.datatransfer.json.c6.serializer;

import com.melmevel.datatransfer.json.c6.domainmodel.ProtocolEntryJson;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;
import com.melmevel.datatransfer.json.c6.domainmodel.WorkCycleElementJson;

import java.lang.reflect.Type;

import unnamed.JsonObjectNode;
import unnamed.SerializationContext;
import unnamed.JsonBuilder;
import unnamed.JsonNode;

public class TimestudySerializer extends MelmevelJsonSerializer<TimestudyJson> {

	@Override
	public JsonNode serialize(TimestudyJson src, Type type, SerializationContext context) {
		// The nested adapters are registered so work cycle elements and protocol entries inside
		// also drop their unused keys.
		JsonObjectNode serialized = (JsonObjectNode)new JsonBuilder()
				.registerTypeAdapter(Boolean.class, new BooleanSerializer())
				.registerTypeAdapter(WorkCycleElementJson.class, new WorkCycleElementSerializer())
				.registerTypeAdapter(ProtocolEntryJson.class, new ProtocolEntrySerializer())
				.create()
				.toJsonTree(src);

		// CR removal must come first, or "\r\n" would become "\r\r\n". A lone CR is dropped, so
		// "a\rb" becomes "ab".
		String text = src.getText();
		// Null or empty text leaves the "Text" value from the plain serialization.
		if(text != null && text.length() != 0) {
			serialized.addProperty("Text", text.replace(STR_CR, "").replace(STR_LF, STR_CR_LF));
		}
		return serialized;
	}
}
