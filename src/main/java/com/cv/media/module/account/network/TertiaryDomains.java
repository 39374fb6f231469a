/*
 * Loads its host list by splitting the tertiary domain string from EngineParams on commas; the
 * list from Arrays.asList has a fixed size, and prepareRequest is empty.
 */
package com.cv.media.module.account.network;

import com.cv.media.module.account.EngineParams;

import app.base.filter.BaseFilter;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class TertiaryDomains extends BaseFilter {
    @Override
    protected List<String> loadHosts() {
        String[] domains = EngineParams.getInstance().getTertiaryDomains().split(",");
        return Arrays.asList(domains);
    }

    @Override
    protected void prepareRequest(Request request) {

    }
}
