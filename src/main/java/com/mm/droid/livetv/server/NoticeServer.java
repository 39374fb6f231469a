/*
 * Fetches notices from the auth servers, registered under the name "user" with the auth key bytes.
 * getNotice sends the caller's last update time in an encrypted NoticeRequest to the noticeV2
 * endpoint and decodes the answer as a NoticeList. onServers replaces the server list whenever a
 * new one arrives.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.model.NoticeList;
import com.mm.droid.livetv.model.NoticeRequest;

import java.util.List;

import app.core.CryptoKeys;
import retrofit2.Response;
import rx.Observable;

public class NoticeServer extends AbstractServerApi<NoticeServerApiInterface> {

	private static NoticeServer instance;
	
	public static NoticeServer getInstance() {
		if (instance == null) {
			synchronized (NoticeServer.class) {
				instance = new NoticeServer();
			}
		}
		return instance;
	}
	
	public NoticeServer() {
		init("user", CryptoKeys.INSTANCE.getAuthKeyBytes(), LiveConfig.servers.authServers);
	}
	
	@Override
	public void onServers(List<String> servers) {
		replaceServers(servers, NoticeServerApiInterface.class);
	}
	
	public Observable<NoticeList> getNotice(long lastModify) {
		NoticeRequest req = new NoticeRequest();
		// Sends the caller's last update time with the request.
		req.setLastUpdateTime(lastModify);
		
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().noticeV2(req);
			}
		}, NoticeList.class, "notice");
	}
	
}
