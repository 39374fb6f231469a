package com.cv.media.m.player.metrics;

/**
 * Plain holder of the start-up figures of one play: the time mark of each step from the click to
 * the first frame, the first block's size and the cache the play came from. The fields are public
 * and can be written directly, so the getters add no checks.
 */
public class MrtMetric {

    /**
     * Both flags start false and are changed only through direct field writes.
     */
    public boolean stalled = false;
    public boolean finished = false;

    public int getPlayCacheType() {
        return this.playCacheType;
    }

    /**
     * playCacheType is the only field with a setter. Every other field can be changed only by
     * writing the public field.
     */
    public void setCacheCode(int playCacheType) {
        this.playCacheType = playCacheType;
    }

    public long getConvertToStandardM3u8TotalTime() {
        return this.convertIndexFileTotalTime;
    }

    public long getStartUpPlayEndTime() {
        return this.startupPlayedTime;
    }

    public long getEndTimeGetPlayMagnet() {
        return this.getPlayMagnetEndTime;
    }

    public long getFirstBlockSize() {
        return this.firstBlockSize;
    }

    public long getFirstClickPlayTime() {
        return this.clickPlayTime;
    }

    public long getGetFirstBlockTime() {
        return this.getFirstBlockTime;
    }

    public long getGetPlaySourceEndTime() {
        return this.getPlaySourceEndTime;
    }

    public long getGetPlaySourceTime() {
        return this.getPlaySourceTime;
    }

    public int getPlayEntrance() {
        return this.playEntrance;
    }

    public long getPreloadEndTime() {
        return this.preloadEndTime;
    }

    public long getPreloadStartTime() {
        return this.preloadStartTime;
    }

    public long getSetVideoUrlTime() {
        return this.setVideoUrlTime;
    }

    public long getPushFirstBlockTime() {
        return this.pushFirstBlockTime;
    }

    public long getRequestFirstBlockEndTime() {
        return this.pushFirstDataEndTime;
    }

    public long getRequestFirstBlockTime() {
        return this.requestFirstDataTime;
    }

    public long getRequestIndexFileEndTime() {
        return this.requestIndexFileEndTime;
    }

    public long getRequestIndexFileTime() {
        return this.requestIndexFileTime;
    }

    public long getRequestM3u8EndTime() {
        return this.requestM3u8EndTime;
    }

    public long getRequestM3u8Time() {
        return this.requestM3u8Time;
    }

    public long getStartPlayTime() {
        return this.startPlayTime;
    }

    public long getStartTimeGetPlayMagnet() {
        return this.getPlayMagnetTime;
    }

    public long getTotalEngineTime() {
        return this.engineTotalTime;
    }

    public boolean isFirstBlockCachedEngine() {
        return this.stalled;
    }

    public boolean isPrepared() {
        return this.finished;
    }

    public int playEntrance;
    public long clickPlayTime;
    public long getPlaySourceTime;
    public long getPlaySourceEndTime;
    public long startPlayTime;
    public long getPlayMagnetTime;
    /**
     * Stored as a whole number (long), so any fraction is lost when a value is assigned.
     */
    public long getPlayMagnetEndTime;
    public long requestIndexFileTime;
    public long requestIndexFileEndTime;
    public long preloadStartTime;
    public long preloadEndTime;
    public long setVideoUrlTime;
    public long requestM3u8Time;
    public long convertIndexFileTotalTime;
    public long requestM3u8EndTime;
    public long requestFirstDataTime;
    public long getFirstBlockTime;
    public long firstBlockSize;
    public long engineTotalTime;
    public long pushFirstBlockTime;
    public long pushFirstDataEndTime;
    public long startupPlayedTime;
    public int playCacheType;
}
