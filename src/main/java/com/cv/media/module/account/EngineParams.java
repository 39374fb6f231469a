/*
 * Reads each account host list from PreferenceStore on every call, so a changed preference takes
 * effect at the next call. The secondary and tertiary lists fall back to the product list, which
 * itself falls back to the built-in default.
 */
package com.cv.media.module.account;

import app.prefs.PreferenceStore;

/**
 * Host lists of the account servers, each a comma-separated list of base urls. A stored
 * preference replaces the built-in list, so a run can point the account calls at another server.
 */
public class EngineParams {
    private static final String DEFAULT_DOMAINS = "http://api.alpha.example:2052,http://api.beta.example:2052";

    private static final EngineParams instance = new EngineParams();

    public static EngineParams getInstance() {
        return instance;
    }

    private EngineParams() {
    }

    /**
     * Hosts of the account, login and register calls.
     */
    public String getProductDomains() {
        return PreferenceStore.getInstance().getString("url_account_product_domains", DEFAULT_DOMAINS);
    }

    /**
     * Hosts of the auth token call.
     */
    public String getSecondaryDomains() {
        // Without its own key this returns whatever getProductDomains gives, stored or built-in.
        return PreferenceStore.getInstance().getString("url_account_secondary_domains", getProductDomains());
    }

    /**
     * Hosts of the share code call.
     */
    public String getTertiaryDomains() {
        return PreferenceStore.getInstance().getString("url_account_tertiary_domains", getProductDomains());
    }
}
