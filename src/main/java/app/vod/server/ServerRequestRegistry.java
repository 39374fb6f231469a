/*
 * Pairs server error codes with account-status subjects. waitForResult registers a status under
 * its "retCode-errCode" key and returns a stream that fails if nothing is published within two
 * seconds. notifyResult, called for 555 responses, publishes to the subject stored under the
 * response's key.
 */
package app.vod.server;

import app.net.model.BaseResponse;

import com.cv.media.lib.common_utils.misc.LazyValue;
import com.cv.media.lib.common_utils.rx.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ServerRequestRegistry {
    private static LazyValue<ServerRequestRegistry> instanceHolder = new LazyValue<ServerRequestRegistry>() {
        @Override
        protected ServerRequestRegistry createValue() {
            return new ServerRequestRegistry();
        }
    };
    final HashMap<String, PublishSubject<Object>> pendingRequests = new HashMap<>();

    /**
     * For example, retCode 1 and errCode 1001 give "1-1001", the same key that waitForResult
     * builds.
     */
    private String codeKey(BaseResponse response) {
        return response.getRetCode() + "-" + response.getErrCode();
    }

    public static ServerRequestRegistry getInstance() {
        return instanceHolder.get();
    }

    void notifyResult(BaseResponse response) {
        if (response == null) {
            return;
        }
        PublishSubject<Object> subject = pendingRequests.get(codeKey(response));
        if (subject != null) {
            subject.publish(new Object());
        }
    }

    /**
     * The subject belongs to the status, so two waits on one status both receive each publish; the
     * timeout runs on the single scheduler.
     */
    public io.reactivex.Observable<Object> waitForResult(AccountStatus status, int retCode, int errCode) {
        String key = retCode + "-" + errCode;
        // A second registration for the same key replaces the first, and entries stay in the map
        // until replaced.
        pendingRequests.put(key, status.subject);
        return status.subject.asObservable().timeout(2L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.single());
    }
}
