/*
 * Asks the ns servers for address data. It uses the auth key bytes and the configured ns list.
 * getAddress wraps a checksum in an encrypted NsAddressRequest, decodes the answer as NSResponse
 * and exposes it as a NsInfoSource subtype. onServers swaps in new server lists.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.model.NsAddressRequest;
import com.mm.droid.livetv.model.ns.NSResponse;
import com.mm.droid.livetv.nsinfo.NsInfoSource;

import java.util.List;

import app.core.CryptoKeys;
import retrofit2.Response;
import rx.Observable;

public class NsServer extends AbstractServerApi<NSServerApiInterface> {

	private static NsServer instance;
	
	public static NsServer getInstance() {
		if (instance == null) {
			synchronized (NsServer.class) {
				instance = new NsServer();
			}
		}
		return instance;
	}
	
	public NsServer() {
		init("ns", CryptoKeys.INSTANCE.getAuthKeyBytes(), LiveConfig.servers.nsServers);
	}
	
	@Override
	public void onServers(List<String> servers) {
		replaceServers(servers, NSServerApiInterface.class);
	}
	
	public Observable<? extends NsInfoSource> getAddress(String checksum) {
		NsAddressRequest req = new NsAddressRequest();
		// Sends the caller's checksum with the request.
		req.setChecksum(checksum);
		
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket regReq) {
				return getCurrentServer().getAddress(regReq);
			}
		}, NSResponse.class, "getAddress");
	}
}
