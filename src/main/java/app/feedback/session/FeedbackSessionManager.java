/*
 * Holds the one FeedbackSession that the feedback interceptors and uploads read. It adds session
 * and device fields to upload parameters before passing the file to LogUploader. setSession must
 * run before any request or upload, as the session is read without null checks.
 */
package app.feedback.session;

import app.device.info2.NetworkMonitor;
import app.feedback.FeedbackSession;
import app.feedback.upload.LogUploader;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

public class FeedbackSessionManager {

    /**
     * Null until setSession is called; readers fetch it through getInstance() each time, so a
     * later setSession takes effect on the next request.
     */
    private FeedbackSession session;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance() call,
     * and the JVM makes that initialization thread-safe.
     */
    private static class SingletonHolder{
        private static final FeedbackSessionManager instance = new FeedbackSessionManager();
    }

    public static FeedbackSessionManager getInstance(){
        return SingletonHolder.instance;
    }

    public FeedbackSession getSession() {
        return session;
    }

    public void setSession(FeedbackSession session) {
        this.session = session;
    }

    /**
     *
         * 上传日志工具
         *
         *
     * @param type            日志类型
         * @param file:必传参数   待上传的log文件
         * @param requestParams:    上传日志的请求参数，为null时返回错误
         */
        public Observable<Boolean> uploadLogFile(
                final int type,
                final File file,
                final HashMap<String, String> requestParams) {

            if(null != requestParams){
                // Writes into the caller's map and replaces any values already stored under these
                // keys.
                requestParams.put("appVerCode", ""+FeedbackSessionManager.getInstance().getSession().getAppVerCode());
                requestParams.put("lang", FeedbackSessionManager.getInstance().getSession().getLang());
                requestParams.put("releaseId", FeedbackSessionManager.getInstance().getSession().getReleaseId());
                requestParams.put("mac", NetworkMonitor.getInstance().getNormalizedMac());
                requestParams.put("accountId", FeedbackSessionManager.getInstance().getSession().getAccountId());
                requestParams.put("uid", FeedbackSessionManager.getInstance().getSession().getUid());
                requestParams.put("requestTime", FeedbackSessionManager.getInstance().getSession().getRequestTime());

                return LogUploader.getInstance().uploadFile(type, file, requestParams);
            }else {
                return Observable.error(new RuntimeException("params is null!"));
            }

        }





}
