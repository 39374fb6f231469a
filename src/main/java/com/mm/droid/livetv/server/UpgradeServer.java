/*
 * Checks for app upgrades on the upgrade servers, encrypted with the upgrade key. checkUpgrade
 * sends the configured package name in an AppPackageRequest to the check endpoint through
 * callEncrypted and decodes the reply as AppUpdateInfo. onServers replaces the server list
 * whenever new addresses arrive.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.AppPackageRequest;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.model.CryptPacket;

import java.util.List;

import app.core.CryptoKeys;
import retrofit2.Response;
import rx.Observable;

public class UpgradeServer extends AbstractServerApi<UpgradeServerApiInterface> {

	private static UpgradeServer instance;
	
	public static UpgradeServer getInstance() {
		if (instance == null) {
			synchronized (UpgradeServer.class) {
				instance = new UpgradeServer();
			}
		}
		return instance;
	}
	
	public UpgradeServer() {
		init("upgrade", CryptoKeys.INSTANCE.getUpgradeKeyBytes(), LiveConfig.servers.upgradeServers);
	}
	
	@Override
	public void onServers(List<String> servers) {
		replaceServers(servers, UpgradeServerApiInterface.class);
	}
	
	public Observable<AppUpdateInfo> checkUpgrade() {
		AppPackageRequest request = new AppPackageRequest();
		// The package name comes from LiveConfig, not from the caller.
		request.setPackageName(LiveConfig.packageName);
		
		return callEncrypted(request, new CryptApiCall() {
			@Override
			public Observable<Response<CryptPacket>> call(CryptPacket req) {
				return getCurrentServer().check(req);
			}
		}, AppUpdateInfo.class, "check");
	}

}
