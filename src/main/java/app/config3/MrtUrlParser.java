package app.config3;

import app.live.slice.GroupMeta;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.lang3.StringUtils;

public class MrtUrlParser {
	public static GroupMeta parse(String mrtAddress) throws Exception {
		mrtAddress = StringUtils.trimToNull(mrtAddress);
		if (mrtAddress == null)
			throw new Exception("Mrt url is null");
	
		if (!mrtAddress.startsWith("mrt://")) {
			throw new Exception("Invalid brt url format");
		}

		mrtAddress = mrtAddress.substring(6);
		int servStart = mrtAddress.indexOf('/');
		if (servStart < 0) {
			throw new Exception("Invalid brt url format");
		}

		String groupAddress = mrtAddress.substring(0, servStart);
		String mpsInfo = mrtAddress.substring(servStart);

		List<GroupMeta.ItemList> servers = parseSegments(groupAddress);

		// In the example, "/mps_" is found at index 13, so params becomes "xyz" and
		// "/id_abc/seq_3" is parsed into id=abc and seq=3.
		int mpsIdx = mpsInfo.indexOf("/mps_");
		if (mpsIdx < 0) {
			throw new IllegalArgumentException("Mps url is not found.");
		}

		String params;
		Map<String, String> paramMap = new HashMap<>();
		params = mpsInfo.substring(mpsIdx + 5);
		// When the path starts directly with "/mps_", no parameters are parsed and paramMap stays
		// empty.
		if (mpsIdx > 0) {
			String optionalParams = mpsInfo.substring(0, mpsIdx);
			paramMap = parseQuery(optionalParams);
		}

		// 提取id、seq
		String ID = StringUtils.trimToEmpty(paramMap.get("id"));
		// seq is required: if it is absent or blank, parseInt receives null and throws
		// NumberFormatException, and it does the same for non-numeric text; a missing id just
		// becomes "".
		int seq = Integer.parseInt(StringUtils.trimToNull(paramMap.get("seq")));

		return new GroupMeta("mrt", servers, ID, seq, params, paramMap);
	}

	/**
	 * Commas separate groups and dashes separate hosts inside a group, so "a:1-b,c" yields two
	 * groups, [a:1, b:21000] and [c:21000]; empty groups between commas are skipped.
	 */
	private static List<GroupMeta.ItemList> parseSegments(String groupAddress) {
		final List<GroupMeta.ItemList> segmentList = new ArrayList<>();
		if (StringUtils.isEmpty(groupAddress)) return segmentList;
		String[] mpsGroups = groupAddress.split(",");

		for (String mpsAddress : mpsGroups) {
			if (StringUtils.isEmpty(mpsAddress)) continue;
			List<GroupMeta.Key> group = new ArrayList<>();
			String[] mpsItems = mpsAddress.split("-");
			for(String s : mpsItems) {
				int po = s.indexOf(":");
				String host = s;
				// Items without a colon use port 21000, and a non-numeric port throws
				// NumberFormatException.
				int port = 21000;
				if (po >= 0) {
					port = Integer.valueOf(s.substring(po + 1));
					host = s.substring(0, po);
				}
				// A '*' in the host is turned into '/', making a CIDR block that is expanded to its addresses, and every
				// expanded host gets the same port.
				if (s.contains("*")) {
					String h = host.replace("*","/");
					final SubnetUtils pHost = new SubnetUtils(h);
					for(String po2 : pHost.getInfo().getAllAddresses()) {
						group.add(new GroupMeta.Key(po2, port));
					}
				} else {
					group.add(new GroupMeta.Key(host, port));
				}
			}
			segmentList.add(new GroupMeta.ItemList(group));
		}
		return segmentList;
	}

	/**
	 * Parses the same way as parseSegments, but the separators are regular expressions passed to
	 * String.split and the wildcard is matched as plain text; the default port is again 21000.
	 */
	public static List<GroupMeta.ItemList> splitSegments(String s, String segSplitter, String itemSplitter, String wildcard) {
		final List<GroupMeta.ItemList> segmentList = new ArrayList<>();
		if (StringUtils.isEmpty(s)) return segmentList;
		String[] mpsGroups = s.split(segSplitter);

		for (String mpsAddress : mpsGroups) {
			if (StringUtils.isEmpty(mpsAddress)) continue;
			List<GroupMeta.Key> group = new ArrayList<>();
			String[] mpsItems = mpsAddress.split(itemSplitter);
			for(String mpsItem : mpsItems) {
				int po = mpsItem.indexOf(":");
				String host = mpsItem;
				int port = 21000;
				if (po >= 0) {
					port = Integer.valueOf(mpsItem.substring(po + 1));
					host = mpsItem.substring(0, po);
				}
				if (mpsItem.contains(wildcard)) {
					String h = host.replace(wildcard, "/");
					final SubnetUtils pHost = new SubnetUtils(h);
					for(String address : pHost.getInfo().getAllAddresses()) {
						group.add(new GroupMeta.Key(address, port));
					}
				} else {
					group.add(new GroupMeta.Key(host, port));
				}
			}
			segmentList.add(new GroupMeta.ItemList(group));
		}
		return segmentList;
	}

	/**
	 * Joins the groups' own string forms with "-", and returns "" for null or empty input.
	 */
	public static String join(List<GroupMeta.ItemList> lists) {
		if (lists == null || lists.isEmpty())
			return "";
		StringBuilder b = new StringBuilder();
		for(int i = 0; i < lists.size(); i++) {
			if (i > 0) {
				b.append("-");
			}
			b.append(lists.get(i).toString());
		}
		return b.toString();
	}

	/**
	 * Re-reads a server list written with the given separators and writes it back in the form
	 * join gives, with every wildcard block expanded to its hosts.
	 */
	public static String convert(String s, String segSplitter, String itemSplitter, String wildcard) {
		return join(splitSegments(s, segSplitter, itemSplitter, wildcard));
	}

	/**
	 * The text URL-encoded as UTF-8, for use inside an engine parameter string.
	 */
	public static String encode(String s) {
		try {
			return java.net.URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The JVM always supports UTF-8, so this branch only turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Splits the path on '/' and reads each piece as key_value, split at its first underscore,
	 * URL-decoding both sides. Pieces with no underscore or a leading one are ignored, including
	 * the empty piece before a leading slash. A repeated key keeps its last value, and the map
	 * keeps insertion order.
	 */
	private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<>();
		if (StringUtils.trimToNull(query) == null) return map;
		String[] segs = query.split("/");
		for (String seg : segs) {
			int idx = seg.indexOf("_");
			if (idx > 0) {
				String key = URLDecoder.decode(seg.substring(0, idx), "UTF-8");
				String value = URLDecoder.decode(seg.substring(idx + 1), "UTF-8");
				map.put(key, value);
			}
		}
		return map;
	}
}
