package com.cv.media.server.model;

/**
 * Three constants. valueOf accepts only these exact names and is case-sensitive.
 */
public enum ContentType
{
  TAG_IMG,  TAG_TXT,  TAG_CMD;
}
