/*
 * An abstract adapter in which every StatListener callback and every start step is an empty
 * method. A subclass writes bodies only for what it tracks, and the caller can invoke any of them
 * on any subclass without checks.
 */
package app.core.base.common.cdn.stream.listener;

import app.stream.proxy.StatListener;

/**
 * The steps of starting a stream, told to the play tracking (VodTrackingImpl) as they happen. It is
 * the stream's StatListener too, handed to the channel; a subclass overrides only the steps it
 * tracks, the rest do nothing.
 */
public abstract class TrackingListener implements StatListener {

    /**
     * The channel's statistics callbacks are empty here too, so a tracker that wants them must
     * override them.
     */
    @Override
    public void onEvent(int listener, int offset, long type, long code, String msg) {
    }

    /**
     * The callback is dropped, so nothing is reported back through it unless a subclass keeps it.
     */
    @Override
    public void setDoneCallback(DoneCallback callback) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onReleased() {
    }

    public void onInvalidParam() {
    }

    public void onRequestPlayIndexFile() {
    }

    public void onStopChannel() {
    }

    public void onRequestLocalData() {
    }

    public void onRequestPlayIndexFileForMptCDN() {
    }

    public void onRequestDataByBlockName() {
    }

    public void onRequestPlayIndexFileEnd() {
    }

    public void onStartConntectToPlayer() {
    }

    public void onPushM3U8End() {
    }

    public void onNoExistParam() {
    }

    public void onSetParamForEngine() {
    }

    public void onStartVodChannel() {
    }

    public void onStartChannel() {
    }

    public void onStartPlaybackSuccess() {
    }

    public void onSetChannelState() {
    }

    public void onSetVideoUrlToPlayer() {
    }

    public void onRequestData() {
    }

    public void onRequestM3U8() {
    }

    public void onRequestFirstData() {
    }

    public void onRequestDownloadData() {
    }

    public void onNewStreamProxy() {
    }

    public void onConnectedToPlayer() {
    }

    public void onStartPlay() {
    }
}
