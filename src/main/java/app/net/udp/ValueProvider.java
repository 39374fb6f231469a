/*
 * Holds string settings merged from maps and converts each lookup to the runtime type of a
 * supplied default value. Listeners are called after every load.
 */
package app.net.udp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueProvider {
    
    private Map<String, String> properties = new HashMap<String, String>();
    private List<ProviderListener> listeners = new ArrayList<ProviderListener>();
    
    /**
     * Instances come only from of. No listeners exist yet, so this first load notifies no one.
     */
    private ValueProvider(Map<String, String> kv) {
        load(kv);
    }
    
    @SuppressWarnings("unchecked")
	public static <T> T getTyped (Map<String, String> props, String key, T defaultValue) {
    	
        if(props == null || props.isEmpty()) {
            return defaultValue;
        }
        
        String tmpVal = trimToNull(props.get(key));
        
        Object value = tmpVal;
        if(value == null) {
        	return defaultValue;
        }

        // With a null default there is no type to convert to, so a present key still yields null.
        if(defaultValue == null) {
        	return null;
        }
        
        Class<?> defaultValType = defaultValue.getClass();
        try {
            if(defaultValType.equals(String.class)) {
                // Types not matched below keep the trimmed string as the value.
                value = tmpVal;
            }
            else if(defaultValType.equals(Integer.TYPE) || defaultValType.equals(Integer.class) ) {
                value = Integer.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Long.TYPE) || defaultValType.equals(Long.class)) {
                value = Long.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Float.TYPE) || defaultValType.equals(Float.class)) {
                value = Float.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Short.TYPE) || defaultValType.equals(Short.class)) {
                value = Short.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Double.TYPE) || defaultValType.equals(Double.class)) {
                value = Double.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Boolean.TYPE) || defaultValType.equals(Boolean.class)) {
                value = Boolean.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Byte.TYPE) || defaultValType.equals(Byte.class)) {
                value = Byte.valueOf(tmpVal);
            }
            else if(defaultValType.equals(Character.TYPE)) {
                value = Character.valueOf(tmpVal.charAt(0));
            }
        } catch (Throwable t) {
            return defaultValue;
        }
        return (T) value;
    }
    
    public static ValueProvider of(Map<String, String> kv) {
        return new ValueProvider(kv);
    }
    
    /**
     * Blank or whitespace-only values become null, so getTyped treats them as missing.
     */
    private static String trimToNull (String str) {
        if(str == null) {
            return null;
        }
        else {
            String trimmedStr = str.trim();
            if("".equals(trimmedStr)) {
                return null;
            }
            else {
                return trimmedStr;
            }
        }
    }
    
    public void addListener(ProviderListener listener) {
        listeners.add(listener);
    }

    /**
     * 加载配置参数
     * @param kv 配置参数
     */
    public ValueProvider load(Map<String, String> kv) {
        // Merges into the existing properties: repeated keys are overwritten and no key is ever
        // removed.
        if(kv != null && !kv.isEmpty()) {
            properties.putAll(kv);
        }

        // Listeners are notified even when the given map is null or empty.
        for(ProviderListener l : listeners) {
            l.onLoaded(this);
        }

        return this;
    }
    
    /**
     * Uses the merged properties with the same conversion and fallback rules as getTyped.
     */
    public <T> T getValue(String key, T defaultValue) {
        return getTyped(properties, key, defaultValue);
    }
    
    @Override
    public String toString() {
        return "ValueProvider{" +
                "properties=" + properties +
                '}';
    }
    
    public interface ProviderListener {
        public void onLoaded(ValueProvider valueProvider);
    }
    
}
