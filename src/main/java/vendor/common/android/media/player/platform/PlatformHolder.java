/*
 * getPlatform reads the property through SystemPropertyReader with the app context on its first
 * call and keeps the result; synchronized stops two threads from reading at once. A null result is
 * not kept, so the next call reads again.
 */
package vendor.common.android.media.player.platform;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

import app.core.SystemPropertyReader;

/**
 * The box's hardware platform name (system property ro.product.platform), handed to the stream
 * channels; read once.
 */
public class PlatformHolder {
    private static final PlatformHolder INSTANCE = new PlatformHolder();

    private String platform;

    public static PlatformHolder getInstance() {
        return INSTANCE;
    }

    public synchronized String getPlatform() {
        if (platform == null) {
            platform = SystemPropertyReader.getProperty(AppContextHolder.getContext(), "ro.product.platform");
        }
        return platform;
    }
}
