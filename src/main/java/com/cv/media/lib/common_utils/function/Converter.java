/*
 * Single-method function that maps a Param to a Result.
 */
package com.cv.media.lib.common_utils.function;

public interface Converter<Param, Result>
{
  Result get(Param param);
}
