/*
 * Builds ordered lists of server base URLs for each service by merging three sources: a properties
 * entry, a saved preference, and built-in comma-separated defaults. collectHosts keeps that
 * priority order and drops exact duplicates. The feedback page path is chosen once from the app
 * language when the class loads.
 */
package com.cv.media.m.player.util;

import android.text.TextUtils;

import com.cv.media.lib.common_utils.system.VendorUtils;
import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class ServerHosts {
    /**
     * Each default is a list separated by commas with no spaces, and split(",") takes each entry
     * as it stands.
     */
    private static String fileServerHosts = "http://st.service-one.example:2086,http://st.service-two.example:2086";
    private static String cloudDelegateHosts = "http://cloudapi.service-one.example:2095,http://cloudapi.service-two.example:2095";
    private static String cloudPlayMagnetHosts = "http://cloudapi.service-three.example:2095,http://cloudapi.service-four.example:2095";
    private static String trailerHosts = "http://trailer-master.service-one.example:2052,http://trailer-master.service-two.example:2052";

    /**
     * getProperties can return null, and collectHosts checks for null before reading it.
     */
    private static Properties properties;

    public static String feedbackPath;

    static {
        // The language is read only once, in this static block. "es" and "pt" get their own pages,
        // and any other value gets the English page.
        if ("es".equals(VendorUtils.getAppLanguage())) {
            feedbackPath = "/feedback/mfc-es-common-rc.html";
        } else if ("pt".equals(VendorUtils.getAppLanguage())) {
            feedbackPath = "/feedback/mfc-pt-common-rc.html";
        } else {
            feedbackPath = "/feedback/mfc-en-common-rc.html";
        }
    }

    private static boolean isValidHost(String urlString) {
        return !TextUtils.isEmpty(urlString) &&
                (StringUtils.startsWith(urlString, "http://") ||
                        StringUtils.startsWith(urlString, "https://"));
    }

    /**
     * The priority is the properties entry, then the preference, then the defaults, with
     * exact-string duplicates skipped. If the preference equals the first default, the result is
     * the preference followed by the second default.
     */
    private static List<String> collectHosts(String metaKey, String urlKey, String defaultValue) {
        List<String> hostList = new ArrayList<>();

        String host;
        if (getProperties() != null && properties.containsKey(metaKey)) {
            host = getProperty(metaKey);
            if (isValidHost(host)) {
                hostList.add(host);
            }
        }

        host = PreferenceStore.getInstance().getString(urlKey, "");
        if (isValidHost(host) && !hostList.contains(host))
            hostList.add(host);


        List<String> defHosts = Arrays.asList(defaultValue.split(","));
        for (String item : defHosts) {
            if (!hostList.contains(item)) {
                hostList.add(item);
            }
        }

        return hostList;
    }

    public static List<String> getCloudDelegateHosts() {
        return collectHosts(
                "mfc.meta_cloud_delegate_host",
                "url_cloud_delegate_host",
                cloudDelegateHosts);
    }

    public static List<String> getCloudPlayMagnetHosts() {
        return collectHosts(
                "mfc.meta_cloud_play_magnet_host",
                "url_cloud_play_magnet_host",
                cloudPlayMagnetHosts);
    }

    public static List<String> getFileServerHosts() {
        return collectHosts(
                "mfc.meta_fileserver_host",
                "url_fileserver_host",
                fileServerHosts);
    }

    public static Properties getProperties() {
        return properties;
    }

    public static String getProperty(String name) {
        // This throws if properties is null, so callers check getProperties() first, as
        // collectHosts does.
        return getProperties().getProperty(name);
    }

    public static List<String> getTrailerHosts() {
        return collectHosts("mfc.meta_trailer_host",
                "url_trailer_host",
                trailerHosts);
    }
}
