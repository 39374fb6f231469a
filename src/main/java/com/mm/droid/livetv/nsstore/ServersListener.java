/*
 * Receives the base URL list that NsManager resolves for a key.
 */
package com.mm.droid.livetv.nsstore;

import java.util.List;

public interface ServersListener {
	void onServers(List<String> baseUrls);
}
