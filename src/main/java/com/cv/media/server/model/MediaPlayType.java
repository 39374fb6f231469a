/*
 * Eleven play types ending with IGNORED and UNKNOWN. Ordinals follow declaration order.
 */
package com.cv.media.server.model;

public enum MediaPlayType
{
  MPQ_CDN,  MPQ_FORCE,  MPQ,  MPT_CDN,  MPT_FORCE,  MPT,  MPS,  HLS,  MMR,  IGNORED,  UNKNOWN;
}
