/*
 * Callback receiving a SubtitleInfo together with an integer code.
 */
package app.subtitle.callback;

import com.cv.media.subtitle.model.SubtitleInfo;

public interface SubVotedListener {
    void onSubVoted(SubtitleInfo subtitle, int code);
}
