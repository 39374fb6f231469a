/*
 * Keeps MrtBlockTask objects in a concurrent map keyed by sequence number. Registering refuses a
 * sequence that is already present, and removal can be keyed by a DownloadGroup's sequence.
 */
package app.net.udp;

import java.util.concurrent.ConcurrentHashMap;
import live.server.DownloadGroup;

public class ItemRegistry {
	private final ConcurrentHashMap<Integer, MrtBlockTask> items = new ConcurrentHashMap<Integer, MrtBlockTask>();

	public boolean register(MrtBlockTask item) {
		if (items.containsKey(item.getSeq())) {
			return false;
		}
		items.put(item.getSeq(), item);
		return true;
	}

	public ConcurrentHashMap<Integer, MrtBlockTask> getItems() {
		return items;
	}

	public int size() {
		return items.size();
	}

	public MrtBlockTask get(int seq) {
		MrtBlockTask dti = items.get(seq);
		return dti == null ? null : dti;
	}

	/**
	 * Looks up the group's sequence among the stored tasks. Returns false and leaves the map
	 * unchanged when no task has that sequence.
	 */
	public boolean removeIfPresent(DownloadGroup item) {
		MrtBlockTask dti = items.get(item.getSequence());
		if (dti == null) {
			return false;
		}
		removeById(item.getSequence());
		return true;
	}

	public void removeById(int seq) {
		synchronized (items) {
			items.remove(seq);
		}
	}

}
