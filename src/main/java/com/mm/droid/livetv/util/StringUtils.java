/*
 * Null-safe string checks where whitespace-only text counts as empty, and blank values are
 * replaced by "default".
 */
package com.mm.droid.livetv.util;

public class StringUtils {

  public static boolean isEmpty(String s) {
    return s == null || "".equals(s.trim());
  }

  public static String trimOrDefault(String value) {
    value = org.apache.commons.lang3.StringUtils.trimToNull(value);
    return org.apache.commons.lang3.StringUtils.defaultString(value, "default");
  }
}
