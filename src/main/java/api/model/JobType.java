/*
 * Roles a CrewMember can be credited with; UNKNOWN is the first constant.
 */
package api.model;

public enum JobType {
    UNKNOWN,
    DIRECTOR,
    ACTOR,
    GUEST_STAR,
    WRITER,
    PRODUCER,
    CAMERA,
    EDITING,
    ART,
    COSTUME_MAKEUP,
    SOUND,
    EFFECTS,
    CREW,
    LIGHTING,
    CREATOR,
}
