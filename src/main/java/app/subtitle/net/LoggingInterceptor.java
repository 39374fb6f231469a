/*
 * Adds account headers to each request built by BaseParamsInterceptor: uid, token and a Cookie
 * joining did, uid, time and token, plus a did taken from the network monitor's normalized MAC.
 * User, token and device id come from the source of SubtitleManager2's listener, which must be set
 * first.
 */
package app.subtitle.net;

import com.cv.media.lib.common_utils.time.UserIdentity;
import com.cv.media.lib.common_utils.thread.ThreadUtils;

import app.device.info2.NetworkMonitor;
import app.subtitle.manager.SubtitleManager2;
import app.vod.server.BaseParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

public class LoggingInterceptor extends BaseParamsInterceptor {
    /**
     * Filled off the calling thread by the constructor; empty until that task runs.
     */
    HashMap<String, String> extraHeaders = new HashMap<>();

    public LoggingInterceptor() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                extraHeaders.put("did", NetworkMonitor.getInstance().getNormalizedMac());
            }
        });
    }

    @Override
    protected Map<String, String> getExtraCookies() {
        String did = getDeviceId();
        String uid = getUserId();
        long time = getTimestamp();
        String token = getToken();
        // For example did=d1;uid=u1;time=1700;token=t1, with no spaces and fields split by
        // semicolons.
        String cookie = "did=" + did + ";" + "uid=" + uid + ";" + "time=" + time + ";" + "token=" + token;
        Map<String, String> headerMap = super.getExtraCookies();
        headerMap.put("uid", uid);
        headerMap.put("token", token);
        headerMap.put("Cookie", cookie);
        // Applied last, so its did replaces any did entry set before.
        headerMap.putAll(extraHeaders);
        return headerMap;
    }

    private String getToken() {
        return SubtitleManager2.getInstance().getListener().getSource().getToken();
    }

    private long getTimestamp() {
        return UserIdentity.getInstance().getTime();
    }

    private String getUserId() {
        return SubtitleManager2.getInstance().getListener().getSource().getUserId();
    }

    private String getDeviceId() {
        return SubtitleManager2.getInstance().getListener().getSource().getDeviceId();
    }
}
