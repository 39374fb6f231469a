package app.subtitle.manager;

import com.cv.media.subtitle.model.SubtitleInfo;

import app.common.settings.callback.ResultCallable;
import app.subtitle.caption.Caption;
import app.subtitle.caption.Timecode;

import io.reactivex.Observable;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitlePlayer {
    void setIndex(int id) {
        throw null;
    }
    public void open() {
        throw null;
    }
    public void close() {
        throw null;
    }
    /**
     * 是否有字幕
     */
    boolean hasSubtitle() {
        throw null;
    }
    public void cancel() {
        throw null;
    }

    public void retry() {
        throw null;
    }

    /**
     * 是否已经加载过
     */
    boolean isLoaded() {
        return captionMap != null;
    }

    /**
     * 是否在加载中
     */
    boolean isLoading() {
        throw null;
    }

    /**
     * Moves to the player's position: the caption shown there, after the time offset, while the
     * captions play; else none.
     */
    public void seek(int positionMs) {
        Map.Entry<Integer, Caption> at = playing && captionMap != null ? captionMap.floorEntry(positionMs - offsetMs) : null;
        caption = at != null && positionMs - offsetMs < at.getValue().end.toMillis() ? at.getValue() : null;
    }

    Caption getCaption() {
        return caption;
    }
    /**
     * Loads the SubRip text that the callback fetches (or, when it gives null, the file at path)
     * in the given charset; emits the path once the captions are parsed.
     */
    public Observable<String> upload(SubtitleInfo caption, String premiere, String age, ResultCallable<byte[]> callback) {
        return Observable.fromCallable(() -> {
            byte[] data = callback.call();
            if (data == null) {
                data = Files.readAllBytes(new File(premiere).toPath());
            }
            String text = new String(data, age != null ? age : "UTF-8");
            TreeMap<Integer, Caption> captions = new TreeMap<>();
            Matcher m = Pattern.compile(
                    "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)[^\\n]*\\n([\\s\\S]*?)(?:\\r?\\n\\s*\\r?\\n|$)")
                    .matcher(text);
            while (m.find()) {
                Caption c = new Caption();
                c.start = new Timecode(millis(m, 1));
                c.end = new Timecode(millis(m, 5));
                c.content = m.group(9).trim();
                captions.put(c.start.toMillis(), c);
            }
            captionMap = captions;
            return premiere;
        });
    }
    TreeMap<Integer, Caption> getCaptionMap() {
        return captionMap;
    }

    /** The hh:mm:ss,ms time whose hours are group g, in milliseconds. */
    private static int millis(Matcher m, int g) {
        return ((Integer.parseInt(m.group(g)) * 60 + Integer.parseInt(m.group(g + 1))) * 60
                + Integer.parseInt(m.group(g + 2))) * 1000 + Integer.parseInt(m.group(g + 3));
    }

    private TreeMap<Integer, Caption> captionMap;
    private Caption caption;

    private int offsetMs;
    private boolean playing;

    /** Shift applied to the caption times, in milliseconds. */
    public void setOffset(int offsetMs) {
        this.offsetMs = offsetMs;
    }

    /** Drops the caption shown, which the next seek finds again; play state and offset stay. */
    public void reset() {
        caption = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
    }

    /** Ready once the captions are loaded. */
    boolean isReady() {
        return isLoaded();
    }

    boolean isActive() {
        return playing;
    }
}
