/*
 * A lazily created singleton that owns one TrailerPreloader and forwards network and playback
 * state to it. preloadTrailer starts the preloader only when the stb_trailer_cache_allow
 * preference is true, and the preference defaults to true when unset.
 */
package app.trailer.cache;

import app.prefs.PreferenceStore;

import com.cv.media.lib.common_utils.helper.LazyValue;

public class TrailerCache {
    private static final LazyValue<TrailerCache> holder = new LazyValue<TrailerCache>() {
        @Override
        protected TrailerCache createValue() {
            return new TrailerCache();
        }
    };

    public static TrailerCache getInstance() {
        return holder.get();
    }

    private TrailerPreloader preloader;

    private TrailerCache() {
        preloader = new TrailerPreloader();
    }

    public void setNetworkReady(boolean networkReady) {
        if (preloader != null) {
            preloader.setNetworkReady(networkReady);
        }
    }

    public void setPlayingState(boolean playing) {
        if (preloader != null) {
            // The playing flag becomes the preloader's download-allowed flag unchanged, so passing
            // true permits downloads.
            preloader.setDownloadAllowed(playing);
        }
    }

    public void preloadTrailer() {
        if (PreferenceStore.getInstance().getBoolean("stb_trailer_cache_allow", true)) {
            if (preloader != null) {
                preloader.start();
            }

        }

    }
}
