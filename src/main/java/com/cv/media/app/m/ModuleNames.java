/*
 * Lists thirteen module names, each the suffix of an ARouter_Root_ and an ARouter_Providers_ class
 * here; lib_arouter_api has no entry.
 */
package com.cv.media.app.m;

/**
 * Names of the feature modules built into this app, one per registered route module. The
 * application matches each name by substring to the module service whose init hook it creates.
 */
public class ModuleNames {

    /**
     * Names keep the m_ prefix of the module, e.g. m_netdisk, even where its route group differs,
     * as net_disk does.
     */
    public static final String[] names = {
            "m_account",
            "m_feedback",
            "m_firebase",
            "m_home",
            "m_live",
            "m_message",
            "m_meta",
            "m_netdisk",
            "m_ota",
            "m_player",
            "m_profile",
            "m_settings",
            "m_notify",
    };
}
