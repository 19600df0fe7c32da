/*
 * Serializes a time study, with nested adapters applied at every level of the tree, then rewrites
 * its Text so each line break is CR LF.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import com.melmevel.datatransfer.json.c6.domainmodel.MeasuredValueJson;
import com.melmevel.datatransfer.json.c6.domainmodel.ProtocolEntryJson;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;
import com.melmevel.datatransfer.json.c6.domainmodel.WorkCycleElementJson;

import java.lang.reflect.Type;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class TimestudySerializer extends MelmevelJsonSerializer<TimestudyJson> {

	@Override
	public JsonElement serialize(TimestudyJson src, Type type, JsonSerializationContext context) {
		// The nested adapters are registered so measured values, work cycle elements and protocol
		// entries inside also drop their unused keys.
		JsonObject serialized = (JsonObject)new GsonBuilder()
				.registerTypeAdapter(Boolean.class, new BooleanSerializer())
				.registerTypeAdapter(MeasuredValueJson.class, new MeasuredValueSerializer())
				.registerTypeAdapter(WorkCycleElementJson.class, new WorkCycleElementSerializer())
				.registerTypeAdapter(ProtocolEntryJson.class, new ProtocolEntrySerializer())
				.create()
				.toJsonTree(src);

		String text = src.getText();
		// Null or empty text leaves Gson's own output for Text unchanged.
		if(text != null && text.length() != 0) {
			// Dropping every CR before expanding LF avoids doubling existing CR LF pairs:
			// "a\r\nb\rc" becomes "a\nbc" and then "a\r\nbc", so a lone CR disappears rather than
			// becoming a break.
			serialized.addProperty("Text", text.replace(STR_CR, "").replace(STR_LF, STR_CR_LF));
		}
		return serialized;
	}
}
