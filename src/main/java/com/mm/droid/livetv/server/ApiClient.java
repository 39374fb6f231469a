/*
 * Client for the "user" server group. Each public method builds a request model, adds device info
 * when there is any, hashes account passwords with MD5, then passes the request to callEncrypted
 * with a CryptApiCall that sends the packed body to the matching endpoint of getCurrentServer().
 * Replies are decoded into the given response class and run through ResponseChecker, which turns a
 * null reply or a non-zero retCode into an exception that subscribers receive as onError. All
 * callers share one instance from getInstance. getInstance also re-registers the server list with
 * NsManager whenever LiveConfig.accountType changes, and NsManager pushes new lists back through
 * onServers.
 */
package com.mm.droid.livetv.server;

import android.text.TextUtils;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.exception.ServerTimeoutException;
import com.mm.droid.livetv.exception.ValidationException;
import com.mm.droid.livetv.model.AccountStatusResponse;
import com.mm.droid.livetv.model.ActivateRequest;
import com.mm.droid.livetv.model.AuthRequest;
import com.mm.droid.livetv.model.BaseResponse;
import com.mm.droid.livetv.model.CcPasswordRequest;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.model.DeviceConfigRequest;
import com.mm.droid.livetv.model.DeviceInfoReport;
import com.mm.droid.livetv.model.DeviceInfoRequest;
import com.mm.droid.livetv.model.DeviceInfoUpdate;
import com.mm.droid.livetv.model.DeviceUidResponse;
import com.mm.droid.livetv.model.EmptyRequest;
import com.mm.droid.livetv.model.EmptyResponse;
import com.mm.droid.livetv.model.LoginQrInfo;
import com.mm.droid.livetv.model.LoginRequest;
import com.mm.droid.livetv.model.LoginResponse;
import com.mm.droid.livetv.model.ProductInfo;
import com.mm.droid.livetv.model.ServiceInfo;
import com.mm.droid.livetv.model.RegisterByEmailRequest;
import com.mm.droid.livetv.model.SetPasswordRequest;
import com.mm.droid.livetv.model.UserLoginInfo;
import com.mm.droid.livetv.model.UserSession;
import com.mm.droid.livetv.model.VerifyCodeRequest;
import com.mm.droid.livetv.nsstore.NsManager;
import com.mm.droid.livetv.nsstore.ServersListener;
import com.mm.droid.livetv.util.DeviceInfoCollector;
import com.mm.droid.livetv.util.ResourceUtils;

import app.core.CryptoKeys;
import app.core.Md5Utils;




import java.util.List;
import java.util.Map;
import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import timber.log.Timber;

public class ApiClient extends AbstractServerApi<UserServerApiInterface> {

    /**
     * Holds the LiveConfig.accountType seen by the last getInstance call. An empty value means
     * none has been recorded yet, so the first call stores the type without triggering a reset.
     */
    private static String serverUrl = "";
    /**
     * Lazily created singleton, shared by all callers and reached again by the NsManager listener
     * registered in resetUserServer.
     */
    private static ApiClient instance = null;

    /**
     * Sets up the base class under the name "user", with the auth key bytes from CryptoKeys and
     * the configured auth server list.
     */
    public ApiClient() {
        super();
        init("user", CryptoKeys.INSTANCE.getAuthKeyBytes(), LiveConfig.servers.authServers);
    }

    /**
     * Removes any existing "user" registration before adding the new one, so only this listener
     * stays registered under that name. The listener goes through getInstance each time a list
     * arrives, instead of holding an instance captured here, and forwards the list to onServers.
     */
    public static void resetUserServer() {
        NsManager.getInstance(AppContext.getContext()).unregister("user");
        NsManager.getInstance(AppContext.getContext()).registerCallback("user", new ServersListener() {
                @Override
                public void onServers(List<String> serverList) {
                        ApiClient.getInstance().onServers(serverList);
                    }
            }, LiveConfig.servers.authServers);
    }

    /**
     * Example trace: the first call, with accountType "a", stores "a" and skips the reset. A later
     * call, after accountType has become "b", stores "b" and calls resetUserServer, then returns
     * the same instance. The instance is never recreated on a type change; only its server
     * registration is renewed.
     */
    public static ApiClient getInstance() {
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = LiveConfig.accountType;
        }
        if (!TextUtils.isEmpty(serverUrl) && !serverUrl.equals(LiveConfig.accountType)) {
            serverUrl = LiveConfig.accountType;
            resetUserServer();
        }
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * Sends the email and the MD5 hex of the password, never the plain password. The IPC broadcast
     * fires as soon as this method is called, before anyone subscribes, and carries the request's
     * own timestamp.
     */
    public Observable<UserSession> emailLogin(String email, String password) {
        AuthRequest request = new AuthRequest();
        request.setEmail(email);
        request.setLoginKey(Md5Utils.md5Hex(password));
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        // A null map leaves the request's device info unset; the same check guards every method
        // below that attaches device info.
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        DeviceInfoCollector.sendIpcBroadcast("live_login", String.valueOf(request.getRequestTime()));
        // callEncrypted packs the request and invokes this CryptApiCall with the packed body.
        // getCurrentServer() is read inside call(), not here, so it reflects whichever server the
        // base class holds at that moment.
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().emailLogin(requestBody);
                }
            }, UserSession.class, "emailLogin").map(new ResponseChecker<UserSession>("emailLogin"));
    }

    /**
     * Asks for a verification code for registration. resetVerify sends the same request model to
     * its own endpoint.
     */
    public Observable<LoginResponse> registerVerify(String email) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setEmail(email);
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().registerVerify(requestBody);
                }
            }, LoginResponse.class, "registerVerify").map(new ResponseChecker<LoginResponse>("registerVerify"));
    }

    public Observable<LoginResponse> resetVerify(String email) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setEmail(email);
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().resetVerify(requestBody);
                }
            }, LoginResponse.class, "resetVerify").map(new ResponseChecker<LoginResponse>("resetVerify"));
    }

    public Observable<EmptyResponse> registerByEmail(String email, String verifiCode, String password) {
        RegisterByEmailRequest request = new RegisterByEmailRequest();
        request.setEmail(email);
        request.setVerificationCode(verifiCode);
        // An empty or null password is sent as an empty string, not as the MD5 of an empty string;
        // any other value is sent as its MD5 hex.
        if (TextUtils.isEmpty(password)) {
            request.setPassword("");
        } else {
            request.setPassword(Md5Utils.md5Hex(password));
        }
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().registerByEmail(requestBody);
                }
            }, EmptyResponse.class, "registerByEmail").map(new ResponseChecker<EmptyResponse>("registerByEmail"));
    }

    /**
     * Unlike registerByEmail, newPassword is hashed with no empty check, so an empty value goes
     * out as the MD5 of the empty string.
     */
    public Observable<EmptyResponse> resetPassword(String email, String verifiCode, String newPassword) {
        com.mm.droid.livetv.model.ResetPasswordRequest request = new com.mm.droid.livetv.model.ResetPasswordRequest();
        request.setEmail(email);
        request.setVerifiCode(verifiCode);
        request.setNewPassword(Md5Utils.md5Hex(newPassword));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().resetPassword(requestBody);
                }
            }, EmptyResponse.class, "resetPassword").map(new ResponseChecker<EmptyResponse>("resetPassword"));
    }

    public Observable<UserSession> accountLogin(String password) {
        AuthRequest request = new AuthRequest();
        // The login key is the MD5 hex of the password only when the password is non-empty and
        // AccountManager's login type is not 2. Otherwise it is an empty string, so under login
        // type 2 any password is ignored. No email is set, unlike emailLogin.
        if (!TextUtils.isEmpty(password) && AccountManager.getInstance().getLoginType() != 2) {
            request.setLoginKey(Md5Utils.md5Hex(password));
        } else {
            request.setLoginKey("");
        }
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        DeviceInfoCollector.sendIpcBroadcast("live_login", String.valueOf(request.getRequestTime()));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().accountLogin(requestBody);
                }
            }, UserSession.class, "accountLogin")
            .map(new ResponseChecker<UserSession>("accountLogin"));
    }

    /**
     * Calls the ping endpoint directly, with no callEncrypted and no ResponseChecker. Any
     * delivered Response maps to true, whatever its status or body, so only a failure of the call
     * itself reaches subscribers, as onError.
     */
    public Observable<Boolean> ping() {
        return getCurrentServer().ping().map(new Func1<Response<CryptPacket>, Boolean>() {
                @Override
                public Boolean call(Response<CryptPacket> response) {
                    return true;
                }
            });
    }

    /**
     * Uses the same login-key rule as accountLogin and adds the caller's accessKey. Results are
     * decoded, logged and checked under the label "accountLogin", so failures of this call appear
     * under that name.
     */
    public Observable<UserSession> quickLogin(String password, String accessKey) {
        LoginRequest request = new LoginRequest();
        request.setAccessKey(accessKey);
        if (!TextUtils.isEmpty(password) && AccountManager.getInstance().getLoginType() != 2) {
            request.setLoginKey(Md5Utils.md5Hex(password));
        } else {
            request.setLoginKey("");
        }
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        DeviceInfoCollector.sendIpcBroadcast("live_login", String.valueOf(request.getRequestTime()));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().quickLogin(requestBody);
                }
            }, UserSession.class, "accountLogin")
            .map(new ResponseChecker<UserSession>("accountLogin"));
    }

    /**
     * Sends an empty request; the reply is still checked like every other call.
     */
    public Observable<AccountStatusResponse> applyAccount2() {
        return callEncrypted(new EmptyRequest(), new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().applyAccount(requestBody);
                }
            }, AccountStatusResponse.class, "applyAccount")
            .map(new ResponseChecker<AccountStatusResponse>("applyAccount"));
    }

    /**
     * Each activation call (this one, activate2 and confirmActivate2) fires its own IPC event at
     * call time, before subscription.
     */
    public Observable<ServiceInfo> queryActivateState2() {
        DeviceInfoRequest request = new DeviceInfoRequest();
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        DeviceInfoCollector.sendIpcBroadcast("live_query_activate", String.valueOf(request.getRequestTime()));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().queryActivateState(requestBody);
                }
            }, ServiceInfo.class, "queryActivateState")
            .map(new ResponseChecker<ServiceInfo>("queryActivateState"));
    }

    public Observable<ServiceInfo> activate2(String code) {
        com.mm.droid.livetv.model.ActivateRequest request = new ActivateRequest();
        // The activation code goes into the password field unhashed, unlike the account passwords
        // elsewhere in this class, and no device info is attached.
        request.setPassword(code);
        DeviceInfoCollector.sendIpcBroadcast("live_do_activate", String.valueOf(request.getRequestTime()));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().activate(requestBody);
                }
            }, ServiceInfo.class, "activate")
            .map(new ResponseChecker<ServiceInfo>("activate"));
    }

    public Observable<ServiceInfo> confirmActivate2() {
        DeviceInfoRequest request = new DeviceInfoRequest();
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        DeviceInfoCollector.sendIpcBroadcast("live_confirm_activate", String.valueOf(request.getRequestTime()));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().confirmActivate(requestBody);
                }
            }, ServiceInfo.class, "confirmActivate")
            .map(new ResponseChecker<ServiceInfo>("confirmActivate"));
    }

    public Observable<UserSession> setPassword(String password) {
        // Hashes the new password with MD5 before wrapping it; the reply is decoded as a
        // UserSession.
        return callEncrypted(new SetPasswordRequest(Md5Utils.md5Hex(password)), new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().setPassword(requestBody);
                }
            }, UserSession.class, "setPassword").map(new ResponseChecker<UserSession>("setPassword"));
    }

    public Observable<ProductInfo> recharge2(String ccPassword) {
        CcPasswordRequest request = new CcPasswordRequest();
        // The ccPassword is sent exactly as given, without hashing.
        request.setCcPassword(ccPassword);
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().recharge(requestBody);
                }
            }, ProductInfo.class, "recharge").map(new ResponseChecker<ProductInfo>("recharge"));
    }

    public Observable<UserLoginInfo> queryLoginMethod() {
        // Sends a DeviceInfoUpdate with no device info set, unlike getProperties, which fills the
        // same request type.
        return callEncrypted(new DeviceInfoUpdate(), new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().queryLoginMethod(requestBody);
                }
            }, UserLoginInfo.class, "queryLoginMethod").map(new ResponseChecker<UserLoginInfo>("queryLoginMethod"));
    }

    public Observable<LoginQrInfo> getLoginCodeInfo() {
        DeviceInfoReport request = new DeviceInfoReport();
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().getLoginCodeInfo(requestBody);
                }
            }, LoginQrInfo.class, "getLoginCodeInfo").map(new ResponseChecker<LoginQrInfo>("getLoginCodeInfo"));
    }

    public Observable<UserSession> getProperties() {
        DeviceInfoUpdate request = new DeviceInfoUpdate();
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().getProperties(requestBody);
                }
            }, UserSession.class, "getProperties").map(new ResponseChecker<UserSession>("getProperties"));
    }

    /**
     * Logs in with device info only, with no email and no login key, and decodes and checks the
     * reply under the label "Auth".
     */
    public Observable<UserSession> login() {
        AuthRequest request = new AuthRequest();
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        DeviceInfoCollector.sendIpcBroadcast("live_login", String.valueOf(request.getRequestTime()));
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().login(requestBody);
                }
            }, UserSession.class, "Auth").doOnNext(new Action1<UserSession>() {
                @Override
                public void call(UserSession userSession) {
                    if (null != userSession) {
                        ServerClock.getInstance().setServerTime(userSession.getServerTime());
                    }
                }
            }).map(new ResponseChecker<UserSession>("Auth"));
    }

    public Observable<DeviceUidResponse> registerDevice() {
        return callEncrypted(new DeviceConfigRequest(), new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().registerDevice(requestBody);
                }
            }, DeviceUidResponse.class, "registerDevice").map(new ResponseChecker<DeviceUidResponse>("registerDevice"));
    }

    public Observable<BaseResponse> logout() {
        AuthRequest request = new AuthRequest();
        // Reads the email from AccountManager at call time. getAccountInfo() must return non-null
        // here, or the call fails before any request is built.
        request.setEmail(AccountManager.getInstance().getAccountInfo().getEmail());
        Map<String, String> deviceInfo = ResourceUtils.getDeviceInfo();
        if (null != deviceInfo) {
            request.setDeviceInfo(deviceInfo);
        }
        return callEncrypted(request, new CryptApiCall() {
                @Override
                public Observable<Response<CryptPacket>> call(CryptPacket requestBody) {
                    return getCurrentServer().logout(requestBody);
                }
            }, UserSession.class, "Auth")
            .map(new ResponseChecker<UserSession>("Auth"));
    }

    /**
     * Applied with map after each decode, so an exception thrown here ends the Observable with
     * onError carrying that exception.
     */
    class ResponseChecker<T extends BaseResponse> implements Func1<T, T> {

        /**
         * Prefix for the error log line, naming the call that failed.
         */
        private String apiName;

        public ResponseChecker(String apiName) {
            this.apiName = apiName;
        }

        @Override
        public T call(T response) {
            // A null reply becomes a plain RuntimeException instead of passing null downstream.
            if (response == null) {
                throw new RuntimeException("server return null");
            }
            // Only retCode 0 passes, and the reply is then returned unchanged.
            if (response.getRetCode() != 0) {
                Timber.e(apiName + response.getErrorMessage());
                // With retCode 100, errCodes 142, 145 and 155 become ValidationException, and
                // errCode 126 becomes ServerTimeoutException. Every other non-zero case, including
                // retCode 100 with any other errCode, becomes AppRuntimeException. The exceptions
                // carry getErrMsg(), while the log line uses getErrorMessage().
                if (response.getRetCode() == 100 && (response.getErrCode() == 142 || response.getErrCode() == 145 || response.getErrCode() == 155)) {
                    throw new ValidationException(response.getErrMsg());
                }
                if (response.getRetCode() == 100 && response.getErrCode() == 126) {
                    throw new ServerTimeoutException(response.getErrMsg());
                }
                throw new AppRuntimeException(response.getErrMsg());
            }
            return response;
        }
    }

    /**
     * Called by the NsManager listener with each new list. It hands the list to the base class
     * together with UserServerApiInterface, the endpoint interface to build against.
     */
    @Override
    public void onServers(List<String> serverList) {
        replaceServers(serverList, UserServerApiInterface.class);
    }
}
