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
}
