/*
 * The flash getters gate the stored figures on the device size. For a totalSpace of 0 or below
 * they return 0; otherwise they return the configured value unchanged, whatever the size.
 */
package app.media.core.module.settings.model;

import java.util.Map;

/**
 * The stream engine's start config (pm_config, read as JSON): how much of the device's flash the
 * engine may fill, how much it must leave free, and extra engine parameters.
 */
public class AppState {
    /** Percent of the flash the engine may use. */
    private int maxFlashPer;
    /** Flash to leave free, in MB. */
    private int minFreeFlash;
    private Map<String, String> params;

    /** The share of a flash of totalSpace bytes the engine may use, in percent. */
    public int getMaxFlashPer(long totalSpace) {
        // With maxFlashPer 80, a totalSpace of 32000000000 gives 80 and a totalSpace of 0 gives 0.
        return totalSpace > 0 ? maxFlashPer : 0;
    }

    /** The flash the engine leaves free on a flash of totalSpace bytes, in MB. */
    public int getMinFreeFlash(long totalSpace) {
        return totalSpace > 0 ? minFreeFlash : 0;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
