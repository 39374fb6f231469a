/*
 * Wraps ScreenLockApi for screen unlock and password reset, building the service once with a chain
 * that ends in IncludedUrlFilter. Both public calls build common query parameters from the current
 * session and the normalized MAC, then pass them with the password to the API. Any exception
 * thrown while building the call is returned as Observable.error instead of being thrown.
 */
package net.ellazo;

import app.vod.server.BaseParamsInterceptor;
import app.base.filter.LoggingInterceptor;
import app.net.model.BaseResponse;
import net.selrelio.AccountHeaderInterceptor;
import net.selrelio.CommonHeaderInterceptor;
import net.selrelio.IncludedUrlFilter;
import net.selrelio.TokenHeaderInterceptor;
import app.base.filter.NetworkServiceFactory;
import app.device.info2.NetworkMonitor;
import device.session.SessionManager;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 锁屏接口
 */
public class ScreenLockApiClient {

	private static ScreenLockApiClient instance;

	private ScreenLockApi api;

	public ScreenLockApiClient() {
		if (api == null) {
			HashMap<String, Object> services = new HashMap<>();
			List<Interceptor> interceptors = Arrays.asList(
					new LoggingInterceptor(),
					new TokenHeaderInterceptor(),
					new AccountHeaderInterceptor(),
					new BaseParamsInterceptor(),
					new CommonHeaderInterceptor(),
					new IncludedUrlFilter()
			);

			services.put("KEY_OKHTTP_INTERCEPTORS", interceptors);
			api = NetworkServiceFactory.createService(ScreenLockApi.class, services);
		}
	}

	public static ScreenLockApiClient getInstance() {
		if (instance == null) {
			synchronized (ScreenLockApiClient.class) {
				instance = new ScreenLockApiClient();
			}
		}
		return instance;
	}

	/**
	 * 构建公共请求参数
	 */
	private HashMap<String, String> buildParams() {
		// Without a session there is nothing to read, so null is returned before any session
		// getter is called.
		if (SessionManager.getInstance().getSession() == null) {
			return null;
		}

		HashMap map = new HashMap<>();
		//common params
		map.put("appVerCode", SessionManager.getInstance().getSession().getAppVerCode() + "");
		map.put("language", SessionManager.getInstance().getSession().getLanguage());
		map.put("releaseId", SessionManager.getInstance().getSession().getReleaseId());

		// The MAC comes from NetworkMonitor, not from the session; the header interceptors send
		// the same value as "did".
		map.put("mac", NetworkMonitor.getInstance().getNormalizedMac());
		map.put("accountId", SessionManager.getInstance().getSession().getAccountId());
		map.put("uid", SessionManager.getInstance().getSession().getUid());
		map.put("requestTime", SessionManager.getInstance().getSession().getRequestTime());
		return map;
	}

	//解锁
	public Observable<BaseResponse> unlockScreen(String pwd) {
		try {
			HashMap<String, String> map = buildParams();
			return api.unlockScreen(map, pwd);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures reach subscribers through onError rather than being thrown to the caller.
			return Observable.error(e);
		}
	}

	//重置锁屏密码
	public Observable<BaseResponse> resetScreenPassword(String pwd) {
		try {
			HashMap<String, String> headers = buildParams();
			return api.resetScreenPwd(headers, pwd);
		} catch (Exception e) {
			e.printStackTrace();
			return Observable.error(e);
		}
	}

}
