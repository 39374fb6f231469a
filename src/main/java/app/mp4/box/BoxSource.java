/*
 * Declares one method that hands back an Mp4Parser to its implementer's callers.
 */
package app.mp4.box;

public interface BoxSource {
    Mp4Parser getBox();
}
