/*
 * Client for the main EPG service, encrypted with the EPG key. It covers stream-source lookup,
 * incremental and full channel sync, and source status reports. Both sync calls push the server
 * time from each non-null response into the shared ServerClock. updateEpgUrls filters a
 * comma-separated address string, appends the configured EPG servers, and re-registers "epg" with
 * NsManager, whose callback feeds new lists back through onServers into replaceServers.
 */
package com.mm.droid.livetv.server;

import android.text.TextUtils;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.model.FullChannelListResponse;
import com.mm.droid.livetv.model.ChannelSyncResponse;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.model.PlainResponse;
import com.mm.droid.livetv.model.ServerSelection;
import com.mm.droid.livetv.model.ServerSelectionRequest;
import com.mm.droid.livetv.model.SourceListResponse;
import com.mm.droid.livetv.model.SourceStatus;
import com.mm.droid.livetv.model.SourceStatusRequest;
import com.mm.droid.livetv.model.StreamSourceRequest;
import com.mm.droid.livetv.nsstore.NsManager;
import com.mm.droid.livetv.nsstore.ServersListener;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.util.ResourceUtils;
import app.core.CryptoKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import timber.log.Timber;


public class EpgServer extends AbstractServerApi<EpgServerApiInterface> {

private static EpgServer instance;
	
	public static EpgServer getInstance() {
		if (instance == null) {
			instance = new EpgServer();
		}
		return instance;
	}
	
	public EpgServer() {
		init("epg", CryptoKeys.INSTANCE.getEpgKeyBytes(), LiveConfig.servers.epgServers);
	}
	
	@Override
	public void onServers(List<String> servers) {
		replaceServers(servers, EpgServerApiInterface.class);
	}
	
	public Observable<SourceListResponse> getStreamSource(String cid) {
		StreamSourceRequest req = new StreamSourceRequest();
		req.setSource(cid);
		
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().getStreamSource(req);
			}
		}, SourceListResponse.class, "getStreamSource");
	}
	
	public Observable<ChannelSyncResponse> listChannelUpdate(String testClusterId, long lastModify,
			String serverTestResultJson, String bestServerId, String manualServerId) {
		ServerSelection req = new ServerSelection();
		req.setClusterId(testClusterId);
		req.setLastUpdateTime(lastModify);
		req.setServerTestResultJson(serverTestResultJson);
		req.setBestServerId(bestServerId);
		req.setManualServerId(manualServerId);
		// User type and proxy type are read from their singletons each time the request is built,
		// so the request reflects their state at call time.
		req.setUserPlayStatus(AccountManager.getInstance().getUserType());
		req.setPrtProxyType(FeatureFlags.getInstance().getPrtProxyType());
		Map<String, String> appVersions = ResourceUtils.getDeviceInfo();
		// Device info is attached only when ResourceUtils returns a map; otherwise that field
		// stays at its default.
		if (appVersions != null) {
			req.setDeviceInfo(appVersions);
		}
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().listChannelUpdate(req);
			}
		}, ChannelSyncResponse.class, "listChannelUpdate").doOnNext(new Action1<ChannelSyncResponse>() {
			@Override
			public void call(ChannelSyncResponse t) {
				// The null check guards the ServerClock update, and the response is still passed
				// on unchanged.
				if (t != null) {
					ServerClock.getInstance().setServerTime(t.getServerTime());
				}
			}
		});
	}
	
	/**
	 * Full channel list request. Like listChannelUpdate, it resyncs the server clock from the
	 * response.
	 */
	public Observable<FullChannelListResponse> listChannels(String testClusterId, String serverTestResultJson, String bestServerId, String manualServerId){
		ServerSelectionRequest req = new ServerSelectionRequest();
		req.setClusterId(testClusterId);
		req.setServerTestResultJson(serverTestResultJson);
		req.setBestServerId(bestServerId);
		req.setManualServerId(manualServerId);
		req.setPrtProxyType(FeatureFlags.getInstance().getPrtProxyType());
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().listChannels(req);
			}
		}, FullChannelListResponse.class, "listChannels").doOnNext(new Action1<FullChannelListResponse>() {
			@Override
			public void call(FullChannelListResponse t) {
				if (t != null) {
					ServerClock.getInstance().setServerTime(t.getServerTime());
				}
			}
		});
	}
	
	public Observable<PlainResponse> postStreamSourceStatus(List<SourceStatus> status) {
		SourceStatusRequest req = new SourceStatusRequest();
		req.setStatuses(status);
		
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().postStreamSourceStatus(req);
			}
		}, PlainResponse.class, "postStreamSourceStatus");
	}
	
	/**
	 * 将服务端返回的epg地址（逗号分隔）中以http开头的加入到epg地址列表，并重新注册。
	 */
	public void updateEpgUrls(String url_data){
        // Null or empty input returns before anything is unregistered, so the current "epg"
        // registration stays in place.
        if (TextUtils.isEmpty(url_data)) {
            return;
        }
        List<String> getUrlsList = new ArrayList<>();
		if (url_data.contains(",")) {
			String[] aa = StringUtils.split(url_data, ",");
			if (aa != null) {
				for (String s : aa) {
					if (StringUtils.startsWith(s, "http")) {
						getUrlsList.add(s);
					}else{
						Timber.e("Get invalidate epg url from server: %s", s);
					}
				}
			}
		} else {
			// Input without a comma is treated as a single address and put through the same http
			// prefix check.
			if (StringUtils.startsWith(url_data, "http")) {
				getUrlsList.add(url_data);
			}else{
				Timber.e("Get invalidate epg url from server: %s", url_data);
			}
		}

		// Server-supplied addresses come first and the configured defaults follow them; duplicates
		// are not removed.
		getUrlsList.addAll(LiveConfig.servers.epgServers);
		/*更新URL*/
		NsManager.getInstance(AppContext.getAppContext()).unregister("epg");
		NsManager.getInstance(AppContext.getAppContext()).registerCallback("epg", new ServersListener() {
			@Override
			public void onServers(List<String> servers) {
				// The callback goes through getInstance, so new lists reach the shared singleton.
				EpgServer.getInstance().onServers(servers);
			}
		}, getUrlsList);
	}
}
