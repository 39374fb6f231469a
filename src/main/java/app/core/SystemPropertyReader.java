/*
 * Reads Android system properties by calling the static get and getInt methods of
 * android.os.SystemProperties through reflection, with the class loaded via the given context's
 * class loader. IllegalArgumentException is rethrown. Any other failure, such as a missing class
 * or method, is swallowed, and the call returns an empty string or the caller's default.
 */
package app.core;

import android.content.Context;

import java.lang.reflect.Method;

// Reads android.os.SystemProperties through reflection.
public class SystemPropertyReader {
    public static String getProperty(Context context, String key) {
        String productName = "";
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[]{String.class});
            // The invoked method is static, so the Class object passed as receiver is ignored. A
            // null key makes new String throw inside the try, which yields the empty result.
            productName = (String) get.invoke(SystemProperties, new Object[]{new String(key)});
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
        }
        return productName;
    }

    public static String getPropertyWithDefault(Context context, String key, String defValue) {
        String productName = defValue;
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
            // defValue is also passed to the platform call, so it comes back both when the
            // property is unset and when reflection fails.
            productName = (String) get.invoke(SystemProperties, new Object[]{new String(key), new String(defValue)});
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
        }
        return productName;
    }

    public static Integer getIntProperty(Context context, String key, int defValue) {
        Integer productName = Integer.valueOf(defValue);
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            // The default is boxed to match the Integer.TYPE parameter, and the boxed result is
            // cast straight back to Integer.
            productName = (Integer) getInt.invoke(SystemProperties, new Object[]{new String(key), new Integer(defValue)});
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
        }
        return productName;
    }
}
