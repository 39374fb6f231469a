package app.brt.engine;

import app.fec.FecGroup;

import java.util.Map;

/**
 * 引擎事件监听器
 */

public interface EngineListener {
    /**
     * Callbacks from the connect engine about errors, progress, status and group lifecycle.
     */
    void onError(int i, String message);

    void onProgress(boolean eof, int targetSize, int curSize);

    void onStatus(Map status);

    void onGroupReady(FecGroup group);

    void onGroupFailed(FecGroup data, String message);

    void onDuplicateGroup(FecGroup data);

    void onStart();
}
