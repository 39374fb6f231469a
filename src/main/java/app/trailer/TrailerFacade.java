/*
 * A process-wide singleton that holds the current PlayQuery and wraps YoutubeUtils and
 * TrailerApiClient for trailer URL work. setPlayInfo must run before any play-URL request.
 * TrailerApiClient and the trailer interceptors read the query's TrailerInfo and URLs from here on
 * every call. resolvePlayUrl waits synchronously for the server's answer. getRealUrl asks
 * YoutubeUtils directly and turns any failure into null.
 */
package app.trailer;

import app.log.Logger;
import app.net.model.ApiResponse;
import app.trailer.util.YoutubeUtils;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;

public class TrailerFacade {
    /**
     * The field is volatile so that, under the double-checked lock below, other threads see a
     * fully constructed instance.
     */
    private static volatile TrailerFacade instance = null;

    public static TrailerFacade getInstance() {
        if (instance == null) {
            synchronized (TrailerFacade.class) {
                if (instance == null) {
                    instance = new TrailerFacade();
                }
            }
        }

        return instance;
    }

    private TrailerFacade() {
    }

    /**
     * State shared by the HTTP layer; it stays null until setPlayInfo is called.
     */
    private PlayQuery playInfo;

    private PlayUrlResult cachedResult = null;


    public String requestApi(String vid, boolean forShare, String token) throws UnsupportedEncodingException {
        return YoutubeUtils.buildApiUrl(vid, forShare, token);
    }

    public PlayQuery getPlayInfo() {
        return playInfo;
    }

    public Observable<ApiResponse<PlayUrlResult>> requestPlayUrl(String url, String strategy, String videoType) {
        return TrailerApiClient.getInstance().fetchPlayUrl(url, strategy, videoType);
    }

    /**
     * Blocks the calling thread until the first response. Errors from the request surface as
     * exceptions through blockingFirst. A null response or result gives null.
     */
    public String resolvePlayUrl(String url, String strategy, String videoType) {
        String key = YoutubeUtils.getResourceKey(url);
        ApiResponse<PlayUrlResult> data = TrailerFacade
                .getInstance()
                .requestPlayUrl(key, strategy, videoType).blockingFirst();

        String result = null;
        if (data != null && data.getResult() != null) {
            result = data.getResult().getPlayUrl();
        }

        return result;
    }

    /**
     * Any exception from YoutubeUtils or from logging is swallowed, and the method returns null.
     * Callers must treat an empty result as a failure.
     */
    public String getRealUrl(String url) {
        String realUrl = null;
        try {
            realUrl = YoutubeUtils.getRealUrl(url);
            Logger.debug("realUrl:%s", realUrl);
        } catch (Exception e) {

        }

        return realUrl;
    }

    public String decodeUrl(String url) {
        return YoutubeUtils.decodeUrl(url);
    }

    public String encodeUrl(String url) {
        return YoutubeUtils.encodeUrl(url);
    }

    public boolean isYoutubeUrl(String url) {
        return YoutubeUtils.isYoutubeUrl(url);
    }

    public void setPlayInfo(PlayQuery playInfo) {
        this.playInfo = playInfo;
    }
}
