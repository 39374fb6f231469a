/*
 * Holds one login config entry, created once; readers get its JSON body as a raw Object.
 */
package com.cv.media.c.account;

/**
 * Locally configured account settings. The tree has no source that fills the login list config,
 * so its body stays null and the login flavor falls back to the repository's default account
 * types.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private final ConfigEntry loginConfig = new ConfigEntry();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public ConfigEntry getLoginConfig() {
        return loginConfig;
    }

    /**
     * One config entry; the body is the raw JSON text.
     */
    public static class ConfigEntry {
        /**
         * Typed as Object, so readers must check and parse it themselves; nothing in this class
         * assigns it.
         */
        private Object jsonBody;

        public Object getJsonBody() {
            return jsonBody;
        }
    }
}
