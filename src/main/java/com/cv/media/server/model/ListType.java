/*
 * List kinds. VIP_LIST and SPECIAL_TOPIC are marked deprecated, yet valueOf still accepts them.
 */
package com.cv.media.server.model;

import java.io.Serializable;

public enum ListType
  implements Serializable
{
  PLAYLIST,  SEARCH_LIST,  TV_LIST,  PERSON_LIST,  SHORT_LIST,  VIDEO_LIST,  DOCUMENTARY_LIST,  ADVERTISEMENT_LIST,  UNKNOWN,  @Deprecated VIP_LIST,  @Deprecated SPECIAL_TOPIC,  HOME_LIST,  ALL_LIST;
}
