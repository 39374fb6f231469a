package com.cv.media.m.player.metrics;

/**
 * Plain holder of per-session transfer and buffering figures. The fields are public and can be
 * written directly, so the getters add no checks.
 */
public class MrtMetric {

    /**
     * Both flags start false and are changed only through direct field writes.
     */
    public boolean stalled = false;
    public boolean finished = false;

    public int getResendCount() {
        return this.resendCount;
    }

    /**
     * resendCount is the only field with a setter. Every other field can be changed only by
     * writing the public field.
     */
    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public long getSegmentDuration() {
        return this.segmentDuration;
    }

    public long getExceptionCount() {
        return this.exceptionCount;
    }

    public long getResendRatio() {
        return this.resendRatio;
    }

    public long getResendDelay() {
        return this.resendDelay;
    }

    public long getFirstPacketTime() {
        return this.firstPacketTime;
    }

    public long getSessionDuration() {
        return this.sessionDuration;
    }

    public long getResendBytes() {
        return this.resendBytes;
    }

    public long getLastPacketTime() {
        return this.lastPacketTime;
    }

    public int getStreamCount() {
        return this.streamCount;
    }

    public long getMaxBufferMs() {
        return this.maxBufferMs;
    }

    public long getSliceCount() {
        return this.sliceCount;
    }

    public long getMinBufferMs() {
        return this.minBufferMs;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public long getPushTime() {
        return this.pushTime;
    }

    public long getPlayPosition() {
        return this.playPosition;
    }

    public long getPieceCount() {
        return this.pieceCount;
    }

    public long getFetchTime() {
        return this.fetchTime;
    }

    public long getFirstSegmentTime() {
        return this.firstSegmentTime;
    }

    public long getAverageBufferMs() {
        return this.averageBufferMs;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public long getReceiveBytes() {
        return this.receiveBytes;
    }

    public long getSeekDuration() {
        return this.seekDuration;
    }

    public boolean isStalled() {
        return this.stalled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int streamCount;
    public long firstPacketTime;
    public long lastPacketTime;
    public long resendBytes;
    public long totalBytes;
    public long receiveBytes;
    /**
     * Stored as a whole number (long), so any fraction is lost when a value is assigned.
     */
    public long resendRatio;
    public long fetchTime;
    public long pieceCount;
    public long sliceCount;
    public long maxBufferMs;
    public long minBufferMs;
    public long averageBufferMs;
    public long segmentDuration;
    public long firstSegmentTime;
    public long playPosition;
    public long sessionDuration;
    public long resendDelay;
    public long seekDuration;
    public long requestTime;
    public long pushTime;
    public long exceptionCount;
    public int resendCount;
}
