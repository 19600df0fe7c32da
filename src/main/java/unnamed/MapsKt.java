/*
 * Map helpers: getOrThrow reads a key and fails when it is absent, and withDefault attaches a
 * default-value function to a map.
 */
package unnamed;

import java.util.Map;
import java.util.NoSuchElementException;

class MapsKt {

    public static final <K, V> V getOrThrow(Map<K, ? extends V> map, K key) {
        ArgChecks.checkNotNullParameter(map, "<this>");
        // Maps with a default answer through getOrImplicitDefault, so the default value decides
        // the outcome for a missing key.
        if (map instanceof DefaultValueMap) {
            return (V) ((DefaultValueMap)map).getOrImplicitDefault(key);
        }

        Object value = map.get(key);
        // containsKey is checked only for a null value; it separates a key mapped to null, which
        // returns null, from a missing key, which throws.
        if (value != null || map.containsKey(key)) {
			return (V) value;
		}
        String message = "Key " + key + " is missing in the map.";
        throw new NoSuchElementException(message);
    }

    public static <K, V> Map<K, V> withDefault(Map<K, V> map, Caster<? super K, ? extends V> defaultValue) {
        ArgChecks.checkNotNullParameter(map, "<this>");
        ArgChecks.checkNotNullParameter(defaultValue, "defaultValue");
        // A map that is already wrapped is unwrapped first, so the new default is applied to the
        // underlying map rather than to the wrapper.
        return map instanceof MapWithDefaultWrapper
                ? MapsUtils.withDefaultValue(((MapWithDefaultWrapper)map).getMap(), defaultValue)
                : new MapWithDefaultImpl<>(map, defaultValue);
    }
}
