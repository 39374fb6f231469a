/*
 * Holds one static helper that returns an immutable empty list of classes.
 */
package com.cv.media.core.dao.module.ad;

import java.util.Collections;
import java.util.List;

public final class AdMessageDaoSupport implements DaoMarker {
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
