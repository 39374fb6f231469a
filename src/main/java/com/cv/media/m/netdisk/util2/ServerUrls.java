/*
 * Picks the relative path of the cloud guide page from the app language; this code makes no
 * request itself.
 */
package com.cv.media.m.netdisk.util2;

import com.cv.media.lib.common_utils.util.VendorUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Paths of the netdisk pages on the guide server. They are relative: the guide request prefixes
 * the host it went to.
 */
public class ServerUrls {

    /**
     * Returns the cloud guide page for the device language. Spanish and Portuguese get their own
     * page and every other language falls back to English, as for the terms pages.
     */
    public static String getCloudGuideUrl() {
        String lang = VendorUtils.getAppLanguage();
        // English is the default, so any other language ends here. A null language does too,
        // because the commons-lang3 equalsIgnoreCase returns false for null instead of throwing.
        String url = "/webconfig/hot_box/cloud_guide/en.html";
        if (StringUtils.equalsIgnoreCase("es", lang)) {
            url = "/webconfig/hot_box/cloud_guide/es.html";
        } else if (StringUtils.equalsIgnoreCase("pt", lang)) {
            url = "/webconfig/hot_box/cloud_guide/pt.html";
        }
        return url;
    }
}
