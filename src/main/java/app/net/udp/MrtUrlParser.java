package app.net.udp;

import org.apache.commons.lang3.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import live.server.DownloadTask;

public class MrtUrlParser {
	public static DownloadTask parse(String url) throws Exception {
		String urlStr = StringUtils.trimToNull(url);
		if (urlStr == null) {
			throw new Exception("Mrt url is null");
		}
		if (!urlStr.startsWith("mrt://")) {
			throw new Exception("Invalid brt url format");
		}
		urlStr = urlStr.substring(6);

		int pos = urlStr.indexOf('/');
		if (pos < 0) {
			throw new Exception("Invalid brt url format");
		}

		String hostStr = urlStr.substring(0, pos);
		String paramsPart = urlStr.substring(pos);
		String[] hostArray = hostStr.split(",");
		List<DownloadTask.SegmentKey> dfsl = new ArrayList<DownloadTask.SegmentKey>();
		for (String host : hostArray) {
			String[] hp = host.split(":");
			if (hp.length != 2) {
				throw new Exception("Invalid host format:" + host);
			}
			String dfsip = hp[0];
			int dfsport = Integer.parseInt(hp[1]);
			dfsl.add(new DownloadTask.SegmentKey(dfsip, dfsport));
		}
		int pp = paramsPart.indexOf("/mps_");
		if (pp < 0) {
			throw new IllegalArgumentException("Mps url is not found.");
		}
		String fileName = paramsPart.substring(pp + 5);
		Map<String, String> params = new HashMap<String, String>();
		// When "/mps_" starts the path, no parameters are parsed and the map stays empty.
		if (pp > 0) {
			params = parseParams(paramsPart.substring(0, pp));
		}

		String fileId = StringUtils.trimToEmpty(params.get("id"));
		// "seq" is required: when it is missing or blank, trimToNull yields null and parseInt
		// throws NumberFormatException.
		int index = Integer.parseInt(StringUtils.trimToNull(params.get("seq")));

		return new DownloadTask("mrt", dfsl, fileId, index, fileName, params);
	}

	private static Map<String, String> parseParams(String url)
			throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String urlStr = StringUtils.trimToNull(url);
		if (urlStr == null) {
			return params;
		}
		// A leading slash produces an empty first segment, which the pos > 0 check skips.
		String[] paramArray = url.split("/");
		for (String p : paramArray) {
			int pos = p.indexOf("_");
			// A segment needs a non-empty key before its first underscore; later underscores stay
			// in the value, so "name_a_b" maps name to "a_b". Segments with no underscore are
			// ignored.
			if (pos > 0) {
				params.put(URLDecoder.decode(p.substring(0, pos), "UTF-8"),
						URLDecoder.decode(p.substring(pos + 1), "UTF-8"));
			}
		}
		return params;
	}
}
