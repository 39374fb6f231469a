/*
 * Image kinds with UNKNOWN declared first, so UNKNOWN has ordinal 0.
 */
package com.cv.media.server.model;

public enum ImageType
{
  UNKNOWN,  POSTER,  BANNER,  FANART,  VIDEOIMAGE,  BACKDROP,  PHOTO;
}
