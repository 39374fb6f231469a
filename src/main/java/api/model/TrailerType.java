/*
 * Kinds of trailer clip; UNKNOWN is the first constant.
 */
package api.model;

public enum TrailerType {
    UNKNOWN,
    TRAILER,
    CLIPS,
    PREVIEW,
    FEATURETTE,
}
