/*
 * Holds the account session shared across the process and forwards log uploads to the shared
 * LogUploader. The interceptors, URL filters and screen lock client read this session, so
 * setSession must run before they build requests.
 */
package device.session;

import app.core.sdk.feature.user.AccountInfo;
import net.ellazo.LogUploader;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

/**
 * 会话管理器，保存用户相关的静态信息
 *
 */
public class SessionManager {

    private AccountInfo session;

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance.
     */
    private static class SessionHolder {
        private static final SessionManager INSTANCE = new SessionManager();
    }

    public static SessionManager getInstance() {
        return SessionHolder.INSTANCE;
    }

    public AccountInfo getSession() {
        return session;
    }

    public void setSession(AccountInfo session) {
        this.session = session;
    }


    //上传日志文件
    public Observable<Boolean> uploadLog(int position, File logFile, HashMap<String, String> params) {
        return LogUploader.getInstance().upload(position, logFile, params);
    }


}
