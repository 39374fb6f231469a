/*
 * Server response for host lookups, exposed through NsInfoSource so NsManager can convert it; the
 * host lists live in ns, keyed by name.
 */
package com.mm.droid.livetv.model.ns;

import com.mm.droid.livetv.model.BaseResponse;
import com.mm.droid.livetv.nsinfo.HostAddress;
import com.mm.droid.livetv.nsinfo.NsInfoSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NSResponse extends BaseResponse implements NsInfoSource {
	private String checksum = "";
	private long cacheDuration = 0L;
	private Map<String, List<NSHost>> ns = new HashMap<String, List<NSHost>>();

	public long getCacheDuration() {
		return cacheDuration;
	}

	@Override
	public long getCacheDurationMills() {
		return cacheDuration;
	}

	@Override
	public String getChecksum() {
		return checksum;
	}

	@Override
	public long getCurrentTime() {
		return getServerTime();
	}

	@Override
	public Map<String, ? extends List<? extends HostAddress>> getHostInfoMap() {
		// Returns the live map, not a copy.
		return ns;
	}

	public Map<String, List<NSHost>> getNs() {
		return ns;
	}

	public void setCacheDuration(long cacheDuration) {
		this.cacheDuration = cacheDuration;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setNs(Map<String, List<NSHost>> ns) {
		this.ns = ns;
	}

}
