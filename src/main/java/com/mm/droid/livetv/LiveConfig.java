/*
 * Holds process-wide settings in static fields: fixed time spans, a data path and broadcast action
 * names built from the package name, and one shared ServerConfig whose address lists the static
 * initializer fills with defaults. updateServers later replaces those lists and URLs from a
 * key-to-address map and fails on the first key that is missing. Until that call runs, readers of
 * servers see the defaults. getLastPlay and saveLastPlay persist the last played channel through
 * SharedPreferences.
 */
package com.mm.droid.livetv;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.mm.droid.livetv.model.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LiveConfig   {
	public static final String deviceModel = Build.MODEL;
	public static String packageName = "com.mm.droid.livetv";
	public static String installDir;
	public static int updateStatus;
	public static UserSession appConfig;
	public static boolean initialized;
	public static String channelName = "hot_live";
	public static String tagSuffix = "_mfc_hot";
	public static String channelGroup;
	
	/**
	 * Every span is stored in milliseconds. For example, 72 hours is 259,200,000 ms and 30 minutes
	 * is 1,800,000 ms.
	 */
	public static final long cacheDuration = TimeUnit.HOURS.toMillis(72);     
	public static final long refreshInterval = TimeUnit.MINUTES.toMillis(30);
	public static final long requestTimeout = TimeUnit.MINUTES.toMillis(10);  
	public static final long pollInterval = TimeUnit.HOURS.toMillis(24);          
	public static final long reportInterval = TimeUnit.HOURS.toMillis(24);           
	public static final long logInterval = TimeUnit.HOURS.toMillis(24);  
	public static final long checkInterval = TimeUnit.HOURS.toMillis(24);  
	public static final long retentionDuration = TimeUnit.HOURS.toMillis(72);
	public static final long shortTimeout = TimeUnit.MINUTES.toMillis(5);
	public static final String dataDir = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageName + "/";

	/**
	 * These strings are built when this nested class is first used, from packageName as it stands
	 * at that moment. With the default value, updateAction is "com.mm.droid.livetv.update".
	 */
	public static final class BroadcastActions {
		public static final String updateAction = packageName + ".update";
		public static final String errMsgAction = packageName + ".errMsg";
		public static final String stopMsgAction = packageName + ".stopMsg";
	}
	
	public static String accountType = "hot_live_account_type_tve";

	/**
	 * The URL fields are static and shared by every instance. The list fields belong to each
	 * instance, and only the instance held in servers is ever filled.
	 */
	public static class ServerConfig {
		public static String appMetricUrl = "";
		public static String webUrl = "";
		public static String liveAppMetricUrl = "";
		public static String fmetricUrl = "";
        public static String liveAppMetricesUrl = "";
		public List<String> authServers = new ArrayList<String>();
		public List<String> epgServers = new ArrayList<String>();
		public List<String> upgradeServers = new ArrayList<String>();
		public List<String> epgDataServers = new ArrayList<String>();
		public List<String> playbackServers = new ArrayList<String>();
		public List<String> nsServers = new ArrayList<String>();
		public List<String> adsServers = new ArrayList<String>();
		public List<String> adsReportServers = new ArrayList<String>();
		public List<String> feedbackServers = new ArrayList<String>();
		public List<String> feedbackReportServers = new ArrayList<String>();
		public List<String> feedLogServers = new ArrayList<String>();
	}
	/**
	 * The static block below runs after this assignment because of textual order, so the lists
	 * already exist. Splitting on commas gives one entry per address, so nsServers gets two
	 * entries.
	 */
	public static ServerConfig servers = new ServerConfig();
	static {
		servers.nsServers.addAll(Arrays.asList(("http://ns.primary.example:2086,http://ns.secondary.example:2086").split(",")));
		servers.authServers.addAll(Arrays.asList(("http://0.0.0.0").split(",")));
		servers.epgServers.addAll(Arrays.asList(("http://livechannel.media.example:8080").split(",")));
		servers.epgDataServers.addAll(Arrays.asList(("http://epgd.primary.example:2052,http://epgd.secondary.example:2052").split(",")));
		servers.playbackServers.addAll(Arrays.asList(("http://playback.primary.example:2052,http://playback.secondary.example:2052").split(",")));
		servers.upgradeServers.addAll(Arrays.asList(("http://upgrade.primary.example:8880,http://upgrade.secondary.example:8880").split(",")));
		servers.feedbackServers.addAll(Arrays.asList(("http://fbcfg.primary.example,http://fbcfg.secondary.example").split(",")));
		servers.feedbackReportServers.addAll(Arrays.asList(("http://feedback.primary.example:2082,http://feedback.secondary.example:2082").split(",")));
		servers.feedLogServers.addAll(Arrays.asList(("http://livefeedlog.media.example:2082").split(",")));
		servers.adsServers.addAll(Arrays.asList(("http://ads.adnet.example:2082,http://ads.adnet-backup.example:2082").split(",")));
		servers.adsReportServers.addAll(Arrays.asList(("http://appfmetric.adnet.example:2095").split(",")));
		ServerConfig.appMetricUrl = "http://appfmetric.adnet.example:2095";
		ServerConfig.webUrl = "http://liveweb.media.example";
		ServerConfig.liveAppMetricUrl = "http://liveappmetric.media.example:2095";
		ServerConfig.fmetricUrl = "http://liveappfmetric.media.example:2095";
        ServerConfig.liveAppMetricesUrl = "http://liveappmetrices.media.example:2095/els/postData2";
	}
	
	public static String serverKey;
	public static Map<String, String> serverMap = new HashMap<>();

	/**
	 * Last played channel as "category,index,position"; "0,0,0" before anything was played.
	 */
	public static String getLastPlay() {
		return AppContext.getContext().getSharedPreferences("live_play", Context.MODE_PRIVATE)
				.getString("last_play", "0,0,0");
	}

	/**
	 * Writes the same key that getLastPlay reads, in the form "category,index,position". A comma
	 * inside category or index would add extra fields to the stored value. apply() updates memory
	 * at once and writes to disk in the background.
	 */
	public static void saveLastPlay(String category, String index, int programPos) {
		AppContext.getContext().getSharedPreferences("live_play", Context.MODE_PRIVATE).edit()
				.putString("last_play", category + "," + index + "," + programPos).apply();
	}

	/**
	 * Checks only that the key is present. A key mapped to null passes here, and the split that
	 * follows then throws a NullPointerException.
	 */
	private static void requireServer(Map<String, String> map, String key) {
		if (!map.containsKey(key)) {
			throw new RuntimeException("No server address found: " + key);
		}
	}
	
	/**
	 * Keys are checked one at a time, in order, and each list is cleared and refilled right after
	 * its own check. If a key is missing, the lists handled before it are already replaced while
	 * the later ones keep their old values. liveAppMetricUrl and nsServers are never touched here.
	 */
	public static void updateServers(Map<String, String> map) {
		requireServer(map, "AUTH");
		servers.authServers.clear();
		servers.authServers.addAll(Arrays.asList((map.get("AUTH").split(","))));
		
		requireServer(map, "UPGRADE");
		servers.upgradeServers.clear();
		servers.upgradeServers.addAll(Arrays.asList((map.get("UPGRADE").split(","))));
		
		requireServer(map, "EPG");
		servers.epgServers.clear();
		servers.epgServers.addAll(Arrays.asList(map.get("EPG").split(",")));
		
		requireServer(map, "EPG_DATA");
		servers.epgDataServers.clear();
		servers.epgDataServers.addAll(Arrays.asList(map.get("EPG_DATA").split(",")));
		
		requireServer(map, "PLAYBACK");
		servers.playbackServers.clear();
		servers.playbackServers.addAll(Arrays.asList(map.get("PLAYBACK").split(",")));
		
		requireServer(map, "ADS");
		servers.adsServers.clear();
		servers.adsServers.addAll(Arrays.asList(map.get("ADS").split(",")));
		
		requireServer(map, "ADS_REPORT");
		servers.adsReportServers.clear();
		servers.adsReportServers.addAll(Arrays.asList(map.get("ADS_REPORT").split(",")));
		// Takes the raw ADS_REPORT string, commas included. So with two addresses this URL holds
		// both, while adsReportServers holds them as separate entries.
		ServerConfig.appMetricUrl =map.get("ADS_REPORT");
		
		requireServer(map, "FEEDBACK");
		servers.feedbackServers.clear();
		servers.feedbackServers.addAll(Arrays.asList(map.get("FEEDBACK").split(",")));
		
		requireServer(map, "FEEDBACK_REPORT");
		servers.feedbackReportServers.clear();
		servers.feedbackReportServers.addAll(Arrays.asList(map.get("FEEDBACK_REPORT").split(",")));
		
		requireServer(map, "FEEDLOG");
		servers.feedLogServers.clear();
		servers.feedLogServers.addAll(Arrays.asList(map.get("FEEDLOG").split(",")));
		
		requireServer(map, "WEB");
		ServerConfig.webUrl = map.get("WEB");
		
		requireServer(map, "FMETRIC");
		ServerConfig.fmetricUrl = map.get("FMETRIC");
		
		requireServer(map, "ES");
		// The "ES" entry is what fills liveAppMetricesUrl.
		ServerConfig.liveAppMetricesUrl = map.get("ES");

	}
}
