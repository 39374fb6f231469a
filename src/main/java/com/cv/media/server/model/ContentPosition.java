package com.cv.media.server.model;

/**
 * Nine constants. Their ordinals, 0 to 8, follow declaration order.
 */
public enum ContentPosition
{
  TL,  TM,  TR,  ML,  MM,  MR,  BL,  BM,  BR;
}
