/*
 * Chooses a server list from candidates, exposes GroupMeta config, supports shutdown.
 */
package app.config3;

import app.live.slice.GroupMeta;
import java.util.List;

public interface ConnectionSelector {
	GroupMeta getConfig();

	GroupMeta.ItemList selectServer(List<GroupMeta.ItemList> serverList);

	void shutdown();
}
