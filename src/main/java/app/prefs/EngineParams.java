/*
 * MMKV-backed PrefsProvider. The constructor initializes MMKV with a root folder named "mmkv"
 * under the app's files directory and loads MMKV's native libraries through LibLoader, doing so on
 * each construction. getPrefs chooses among four MMKV factory calls, depending on whether the
 * package name and the file name are empty, and wraps the result in ChannelData.
 */
package app.prefs;

import android.content.Context;

import com.cv.media.lib.common_utils.loader.LibLoader;
import com.tencent.mmkv.MMKV;

class EngineParams implements PrefsProvider {
    public EngineParams(Context context) {
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                // The lambda captures the constructor's context, so library loading uses the
                // context given at construction.
                LibLoader.load(context, libName);
            }
        });
    }

    public Prefs getPrefs(String packageName, String fileName) {
        // An empty or null package name opens the default MMKV instance; otherwise the package
        // name becomes the MMKV ID.
        if (packageName == null || packageName.isEmpty()) {
            if (fileName != null && !fileName.isEmpty()) {
                return new ChannelData(MMKV.defaultMMKV(1, fileName));
            } else
                return new ChannelData(MMKV.defaultMMKV());
        } else {
            if (fileName != null && !fileName.isEmpty()) {
                return new ChannelData(MMKV.mmkvWithID(packageName, 1, fileName));
            }
            else
                return new ChannelData(MMKV.mmkvWithID(packageName, 1));
        }

    }
}
