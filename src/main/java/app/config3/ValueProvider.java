/*
 * Holds string properties and reads them as typed values, with the type taken from the default
 * passed in. load merges new properties and then notifies every registered listener, and get
 * delegates to readTyped.
 */
package app.config3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueProvider {
	private Map<String, String> properties = new HashMap<>();
	private List<ValueProviderListener> listeners = new ArrayList<>();

	/**
	 * The constructor's load runs before any listener can be added, so this first load notifies no
	 * one.
	 */
	private ValueProvider(Map<String, String> attr) {
		load(attr);
	}

	/**
	 * The target type is the runtime class of defaultValue. For example, " 42 " with default 0
	 * gives Integer 42, while "abc" with default 0 gives 0 because the parse failure is caught; a
	 * blank or missing value also gives the default. A null default returns null, Boolean accepts
	 * only "true" ignoring case, char takes the first character, and other types get the trimmed
	 * string cast unchecked.
	 */
	public static <T> T readTyped(final Map<String, String> propertiesMap, final String name, final T defaultValue) {
		if (propertiesMap == null || propertiesMap.isEmpty()) return defaultValue;

		String value = trimToNull(propertiesMap.get(name));

		if (value == null) return defaultValue;

		if (defaultValue == null) return null;

		Class ofType = defaultValue.getClass();
		try {
			if (ofType.equals(String.class))  return (T) value;
			else if (ofType.equals(int.class)  || ofType.equals(Integer.class)) return (T)Integer.valueOf(value);
			else if (ofType.equals(long.class) || ofType.equals(Long.class))    return (T)Long.valueOf(value);
			else if (ofType.equals(float.class)|| ofType.equals(Float.class))   return (T)Float.valueOf(value);
			else if (ofType.equals(short.class)|| ofType.equals(Short.class))   return (T)Short.valueOf(value);
			else if (ofType.equals(double.class)|| ofType.equals(Double.class)) return (T)Double.valueOf(value);
			else if (ofType.equals(boolean.class)|| ofType.equals(Boolean.class))return (T)Boolean.valueOf(value);
			else if (ofType.equals(byte.class) || ofType.equals(Byte.class))    return (T)Byte.valueOf(value);
			else if (ofType.equals(char.class) || ofType.equals(Character.class)) return (T)Character.valueOf(value.charAt(0));
			else 																return (T)value;
		} catch (Throwable t) { return defaultValue; }
	}

	public static ValueProvider of(Map<String, String> propertiesMap) {
		return new ValueProvider(propertiesMap);
	}

	private static String trimToNull(String str) {
		if(str==null) return null;
		str = str.trim();
		return "".equals(str) ? null : str;
	}

	public void addListener(ValueProviderListener l) {
		listeners.add(l);
	}

	/**
	 * Later keys overwrite earlier ones, and listeners are notified even when the map is null or
	 * empty.
	 */
	public ValueProvider load(Map<String, String> attributeMap) {
		if (attributeMap != null && !attributeMap.isEmpty())
			properties.putAll(attributeMap);

		for (ValueProviderListener l: listeners)
			l.onProviderReady(this);

		return this;
	}

	public <T> T get(String key, T dft) {
		return readTyped(properties, key, dft);
	}

	@Override
	public String toString() {
		return "ValueProvider{" +
				"properties=" + properties +
				'}';
	}

	public interface ValueProviderListener {
		void onProviderReady(ValueProvider vp);
	}
}
