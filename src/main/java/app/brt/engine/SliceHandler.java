package app.brt.engine;

import app.fec.StreamStats;

/**
 * Slice Data Handler
 */

public interface SliceHandler {
    /**
     * Receives per-slice stream statistics.
     */
    void handleSlice(StreamStats sliceData);
}
