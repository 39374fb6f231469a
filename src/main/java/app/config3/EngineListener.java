/*
 * Callbacks that StreamEngine passes to LiveStreamConnection.start, covering group completion and
 * errors, traffic counts, session start and host choice.
 */
package app.config3;

import app.live.slice.SliceGroup;

import java.util.Map;

public interface EngineListener {

    void onGroupComplete(SliceGroup group);

    void onGroupError(SliceGroup group, String cause);

    void onDataBegin(GroupTask task);

    void onError(int channelSeq, String cause);

    void onProgress(boolean send, int channelSeq, int count);

    void onStart();

    void onHost(Map chooseData);
}
