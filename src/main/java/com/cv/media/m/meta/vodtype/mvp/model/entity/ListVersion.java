/*
 * Names the type-list versions: four numbered ones plus a topic list.
 */
package com.cv.media.m.meta.vodtype.mvp.model.entity;

public enum ListVersion {
    TYPE_LIST_V1,
    TYPE_LIST_V2,
    TYPE_LIST_V3,
    TYPE_LIST_V4,
    TYPE_LIST_TOPIC,
}
