/*
 * Four constants. Their ordinals follow declaration order, so reordering them changes the ordinal
 * values.
 */
package com.cv.media.server.model;

public enum CloudFileRef
{
  TMDB,  IMDB,  VXMFC,  EXCEL;
}
