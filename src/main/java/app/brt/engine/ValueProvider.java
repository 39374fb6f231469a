/*
 * Keeps a mutable map of string settings that update merges into and get reads as typed values,
 * picking the parser from the runtime class of the caller's default. Each update call notifies
 * every registered listener afterwards, even when the given map is null or empty.
 */
package app.brt.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueProvider {
    /**
     * Keys are only added or overwritten, never removed.
     */
    private Map<String, String> values = new HashMap();

    /**
     * Parses the value by the type of def; def is returned when the value is missing or cannot be parsed.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getTyped(Map<String, String> p, String pName, T def) {
        if (p == null || p.isEmpty()) return def;
        String str = trimToNull(p.get(pName));
        if (str == null) return def;
        // Without a default there is no class to parse into, so even a present value yields null.
        if (def == null) return null;
        // def is always a boxed object here, so the wrapper class checks are the ones that match;
        // e.g. " 42 " with def 0 gives 42, while "abc" throws inside and falls back to 0.
        @SuppressWarnings("rawtypes") Class cls = def.getClass();
        try {
            if (cls.equals(String.class))
                return (T) str;
            if (cls.equals(int.class) || cls.equals(Integer.class))
                return (T) Integer.valueOf(str);
            if (cls.equals(long.class) || cls.equals(Long.class))
                return (T) Long.valueOf(str);
            if (cls.equals(float.class) || cls.equals(Float.class))
                return (T) Float.valueOf(str);
            if (cls.equals(short.class) || cls.equals(Short.class))
                return (T) Short.valueOf(str);
            if (cls.equals(double.class) || cls.equals(Double.class))
                return (T) Double.valueOf(str);
            // Boolean.valueOf never throws: any text other than "true", in any letter case, gives
            // false.
            if (cls.equals(boolean.class) || cls.equals(Boolean.class))
                return (T) Boolean.valueOf(str);
            if (cls.equals(byte.class) || cls.equals(Byte.class))
                return (T) Byte.valueOf(str);
            // Only the first character of the trimmed text is kept.
            if (cls.equals(char.class) || cls.equals(Character.class))
                return (T) Character.valueOf(str.charAt(0));
            // For any other class the trimmed text is returned as it is.
            return (T) str;
        } catch (Throwable ex) {
            ;
        }
        return def;
    }

    public static ValueProvider of(Map<String, String> p) {
        return new ValueProvider(p);
    }

    private static String trimToNull(String s) {
        String str = s == null ? null : s.trim();
        // Blank or whitespace-only text counts as missing.
        return "".equals(str) ? null : str;
    }

    private List<ValueListener> listeners = new ArrayList<>();

    private ValueProvider(Map<String, String> p) {
        super();
        // The listeners list is still empty here, so construction notifies no one.
        update(p);
    }

    public void addListener(ValueListener l) {
        this.listeners.add(l);
    }

    public ValueProvider update(Map<String, String> p) {
        if (p != null && !p.isEmpty()) {
            this.values.putAll(p);
        }
        for (ValueListener l : this.listeners)
            l.onValuesChanged(this);
        return this;
    }

    public <T> T get(String key, T def) {
        return getTyped(values, key, def);
    }

    public static interface ValueListener {

        void onValuesChanged(ValueProvider source);

    }

    @Override
    public String toString() {
        return "ValueProvider{properties=" + values + "}";
    }

}
