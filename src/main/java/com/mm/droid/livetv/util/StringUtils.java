package com.mm.droid.livetv.util;

public class StringUtils {

  public static boolean isEmpty(String s) {
    return s == null || "".equals(s.trim());
  }

  /**
   * Trims the value and falls back to "default" when the result is empty.
   */
  public static String trimOrDefault(String value) {
    value = m.a.a.c.StringUtils.S(value);
    return m.a.a.c.StringUtils.f(value, "default");
  }
}
