package app.subtitle.manager;

import com.cv.media.subtitle.model.SubtitleInfo;

import app.common.settings.callback.ResultCallable;
import app.subtitle.caption.Caption;

import io.reactivex.Observable;

import java.util.TreeMap;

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
        throw null;
    }

    /**
     * 是否在加载中
     */
    boolean isLoading() {
        throw null;
    }

    public void seek(int offsetMs) {
        throw null;
    }
    public Observable<String> upload(SubtitleInfo caption, String premiere, String age, ResultCallable<byte[]> callback) {
        throw null;
    }
    TreeMap<Integer, Caption> getCaptionMap() {
        throw null;
    }

    private int offsetMs;
    private boolean playing;

    /** Shift applied to the caption times, in milliseconds. */
    public void setOffset(int offsetMs) {
        this.offsetMs = offsetMs;
    }

    public void reset() {
        playing = false;
        offsetMs = 0;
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
