/*
 * Serializes a protocol entry through a separate Gson that writes booleans as strings and dates in
 * Globals.DATE_FORMAT, then deletes keys chosen by the entry's type character. Each case drops a
 * subset of Text, WCEID, PrEntry, FTime, OldValue, NewValue and MeasureNo; a type code not listed
 * keeps every key.
 */
package com.melmevel.datatransfer.json.c6.serializer;

import com.melmevel.datatransfer.Globals;
import com.melmevel.datatransfer.json.c6.domainmodel.ProtocolEntryJson;

import java.lang.reflect.Type;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class ProtocolEntrySerializer extends MelmevelJsonSerializer<ProtocolEntryJson> {

	@Override
	public JsonElement serialize(ProtocolEntryJson src, Type type, JsonSerializationContext context) {
		// A separate Gson avoids re-entering this adapter, and its date format applies to any Date
		// field of the entry.
		JsonObject serialized = (JsonObject)new GsonBuilder()
				.registerTypeAdapter(Boolean.class, new BooleanSerializer())
				.setDateFormat(Globals.DATE_FORMAT)  // different by WorkCycleElements
				.create()
				.toJsonTree(src);

		// remove the fields that this entry type does not use
		switch(src.getType()) {
			// JsonObject.remove on an absent key, such as a null field Gson omitted, just returns
			// null, so every removal is harmless.
			case '0':
				serialized.remove("Text");
				serialized.remove("WCEID");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				serialized.remove("OldValue");
				break;

			// Type '1' keeps every key except OldValue and WCEID.
			case '1':
				serialized.remove("OldValue");
				serialized.remove("WCEID");
				break;

			// 'A' and 'M' keep Text and drop all other optional keys, including both values.
			case 'A':
			case 'M':
				serialized.remove("MeasureNo");
				serialized.remove("WCEID");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				serialized.remove("OldValue");
				serialized.remove("NewValue");
				break;

			// 'C' and 'Z' keep MeasureNo, WCEID, OldValue and NewValue.
			case 'C':
			case 'Z':
				serialized.remove("Text");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				break;

			// 'D' drops the same keys as 'K' and 'T'.
			case 'D':
				serialized.remove("Text");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				serialized.remove("NewValue");
				break;

			// 'F' keeps MeasureNo, PrEntry and FTime.
			case 'F':
				serialized.remove("Text");
				serialized.remove("WCEID");
				serialized.remove("OldValue");
				serialized.remove("NewValue");
				break;

			// 'H' keeps Text, WCEID, OldValue and NewValue.
			case 'H':
				serialized.remove("MeasureNo");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				break;

			case 'K':
			case 'T':
				serialized.remove("Text");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				serialized.remove("NewValue");
				break;

			// 'L' keeps MeasureNo and PrEntry.
			case 'L':
				serialized.remove("Text");
				serialized.remove("WCEID");
				serialized.remove("FTime");
				serialized.remove("OldValue");
				serialized.remove("NewValue");
				break;

			// 'N' keeps MeasureNo, WCEID and NewValue.
			case 'N':
				serialized.remove("Text");
				serialized.remove("PrEntry");
				serialized.remove("FTime");
				serialized.remove("OldValue");
				break;

		}

		return serialized;
	}
}
