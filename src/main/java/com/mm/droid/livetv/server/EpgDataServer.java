/*
 * Wraps the EPG data endpoints. Each public method fills a request model and hands it to
 * callEncrypted, together with a callback that sends the resulting CryptPacket to the current
 * server's Retrofit interface, the response type and a call tag. The server list comes from
 * LiveConfig.servers.epgDataServers at construction, with no key bytes, and onServers swaps in a
 * new list. Catch-up results are also gunzipped into their plain field before subscribers see
 * them.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.model.BaseRequest;
import com.mm.droid.livetv.model.ChannelListResponse;
import com.mm.droid.livetv.model.ChannelVersion;
import com.mm.droid.livetv.model.ChecksumVerification;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.model.ProgramEntry;
import com.mm.droid.livetv.model.ProgrammeQuery;
import com.mm.droid.livetv.model.ServerTestResponse;
import com.mm.droid.livetv.model.UserChannelList;
import com.mm.droid.livetv.util.GzipUtils;

import java.io.IOException;
import java.util.List;
import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import timber.log.Timber;


public class EpgDataServer extends AbstractServerApi<EpgDataServerApiInterface> {

	private static EpgDataServer instance;
	
	public static EpgDataServer getInstance() {
		if (instance == null) {
			instance = new EpgDataServer();
		}
		return instance;
	}
	
	public EpgDataServer() {
		// Registers under the name "epgd" with a null key and the configured EPG data server list.
		init("epgd", null, LiveConfig.servers.epgDataServers);
	}
	
	@Override
	public void onServers(List<String> servers) {
		replaceServers(servers, EpgDataServerApiInterface.class);
	}
	
	public Observable<ChecksumVerification> getEpgCatchUp(String cids, long start, long end) {
		BaseRequest req = new ProgrammeQuery(cids, start, end);
		// The protocol tag is set on the request model and again on the CryptPacket inside the
		// callback, because the packet that callEncrypted builds is a separate object from req.
		req.setProt("ACM30");

		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				req.setProt("ACM30");
				return getCurrentServer().getEpgCatchUp(req);
			}
		}, ChecksumVerification.class, "epgcatchup").doOnNext(new Action1<ChecksumVerification>() {
			@Override
			public void call(ChecksumVerification checksumVerification) {
				try {
					// The gzip result is expanded into the plain field. An IOException is logged
					// and rethrown as AppRuntimeException, which RxJava's doOnNext turns into
					// onError for the subscriber.
					checksumVerification.setPlain(GzipUtils.decompress(checksumVerification.getResult()));
				} catch (IOException e) {
					Timber.e(e, "ungzip result error");
					throw new AppRuntimeException("ungzip result error");
				}
			}
		});
	}
	
	public Observable<ChannelListResponse> getEpgDatas(long start, long end, String ids, String checksum) {
		ProgramEntry req = new ProgramEntry();
		req.setStop(end);
		req.setStart(start);
		req.setId(ids);
		req.setChecksum(checksum);
		req.setProt("");
		
		return callEncrypted(req, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().getEpgDatas(req);
			}
		}, ChannelListResponse.class, "epgdata");
	}
	
	/**
	 * 根据日期查看节目
	 */
	public Observable<ServerTestResponse> getRxEpgDataByDate(List<ChannelVersion> channelVersions) {
		UserChannelList params = new UserChannelList();
		params.setProt("");
		params.setItems(channelVersions);

		return callEncrypted(params, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().rxEpgDataByDate(req);
			}
		}, ServerTestResponse.class, "rxEpgDataByDate");
	}
}
