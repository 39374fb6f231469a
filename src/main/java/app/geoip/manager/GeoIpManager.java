/*
 * Finds the device's country code once, in the background, and keeps the first GeoInfo that has
 * one. The constructor sets ip-api as both primary and fallback source, starts a handler thread
 * and posts the first message; each message runs one blocking fetch on that thread. A result with
 * a country code is stored, may update the configured time zone and ends the thread. Any failure
 * switches source and posts the next try, so attempts run ip-api, ipinfo, then after 60 seconds
 * ip-api, ipinfo, and so on. Until one succeeds, getCountryCode and getGeoInfo return null.
 */
package app.geoip.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cv.media.lib.common_utils.thread.ThreadUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.util.ConfigReader;
import com.cv.media.lib.common_utils.util.LazyValue;
import com.cv.media.lib.common_utils.util.StringUtils;

import app.geoip.ipapi.IpApiGeoSource;
import app.geoip.ipinfo.IpInfoGeoSource;
import app.geoip.model.GeoInfo;
import app.geoip.source.GeoIpSource;

public class GeoIpManager {
    private GeoIpSource primarySource = null;
    private GeoIpSource fallbackSource = null;
    private GeoIpSource ipInfoSource = null;


    private GeoInfo geoInfo;
    /**
     * Volatile because the handler thread writes it while callers on other threads read it.
     */
    private volatile String countryCode;
    private Handler handler;
    /**
     * Set on switching back to ip-api; the next try then waits 60 seconds, and the flag is cleared
     * just before that try is sent.
     */
    private boolean retryPending = false;
    private static LazyValue<GeoIpManager> instanceHolder = new LazyValue<GeoIpManager>() {
        @Override
        protected GeoIpManager createValue() {
            return new GeoIpManager();
        }
    };

    public static GeoIpManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * Results with an empty or null country code change nothing. A non-null time zone that differs
     * from ConfigReader's is written, and a failed write is ignored, so it cannot turn a found
     * country into a retry.
     */
    private void applyGeoInfo(GeoInfo geoInfo) {
        if (!StringUtils.isEmpty(geoInfo.getCountryCode())) {
            this.countryCode = geoInfo.getCountryCode();
            this.geoInfo = geoInfo;
            Log.d("GeoIP", "------>" + countryCode);

            if (null != geoInfo.getTimeZone()) {
                String timeZone = ConfigReader.getTimeZone();
                if (!geoInfo.getTimeZone().equals(timeZone)) {
                    try {
                        ConfigReader.setTimeZone(AppContextHolder.getContext(), geoInfo.getTimeZone());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public GeoInfo getGeoInfo() {
        return geoInfo;
    }

    // Alternates between the ip-api source and the ipinfo source; going back to ip-api marks a delayed retry
    public void switchSource() {
        // Reference comparison: the fields hold the same object only while ip-api is in use, since
        // the constructor assigns one instance to both.
        if (this.primarySource == this.fallbackSource) {
            if (null == ipInfoSource) {
                ipInfoSource = new IpInfoGeoSource(AppContextHolder.getContext());
            }
            this.primarySource = ipInfoSource;
        } else {
            this.primarySource = this.fallbackSource;
            retryPending = true;
        }
    }

    private GeoIpManager() {
        this.primarySource = this.fallbackSource = new IpApiGeoSource(AppContextHolder.getContext());
        handler = new Handler(ThreadUtils.createHandlerThread(GeoIpManager.class.getSimpleName()).getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    // Blocks this thread until the request finishes and rethrows its failure, so
                    // network and HTTP errors land in the catch below.
                    GeoInfo geoInfo = primarySource.fetch().blockingSingle();
                    applyGeoInfo(geoInfo);
                    // A missing country code is raised as an exception so that it takes the same
                    // switch-and-retry path as a failed request.
                    if (StringUtils.isEmpty(getCountryCode())) {
                        throw new Exception();
                    }
                    //quit safely
                    handler.getLooper().quitSafely();

                } catch (Exception e) {
                    switchSource();
                    if (retryPending) {
                        // The Runnable is posted, not sent as a message, so it bypasses this
                        // callback and then sends an empty message that runs it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("GeoIP", "------>postDelayed.sendToTarget()");
                                retryPending = false;
                                handler.obtainMessage().sendToTarget();
                            }
                        }, 60000);
                    } else {
                        Log.d("GeoIP", "------>sendToTarget()");
                        handler.obtainMessage().sendToTarget();
                    }
                }
                return true;
            }

        });
        // Starts the first attempt as soon as the singleton is built, i.e. on the first
        // getInstance call.
        handler.obtainMessage().sendToTarget();
    }
}
