/*
 * The MediaDetail for a subtitle, extended with the MediaDetail of the video it is linked to and
 * an int subtitles status that is 0 until set.
 */
package api.model;

public class SubtitleMeta extends MediaDetail {

    private MediaDetail videoMeta;
    private int subtitlesStatus;

    public int getSubtitlesStatus() {
        return subtitlesStatus;
    }

    public MediaDetail getVideoMeta() {
        return videoMeta;
    }

    public void setSubtitlesStatus(int subtitlesStatus) {
        this.subtitlesStatus = subtitlesStatus;
    }

    public void setVideoMeta(MediaDetail videoMeta) {
        this.videoMeta = videoMeta;
    }
}
