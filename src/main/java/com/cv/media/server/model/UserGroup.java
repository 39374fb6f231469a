package com.cv.media.server.model;

/**
 * Four user groups, with STANDARD first at ordinal 0.
 */
public enum UserGroup
{
  STANDARD,  INNER_TEST,  PUBLIC_TEST,  DEV_TEST;
}
