/*
 * Filter whose hosts come from the comma-separated product domain string in EngineParams, split
 * without trimming spaces; per-request preparation does nothing.
 */
package com.cv.media.module.account.network;

import com.cv.media.module.account.EngineParams;

import app.base.filter.BaseFilter;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class ProductDomains extends BaseFilter {
    @Override
    protected List<String> loadHosts() {
        String[] domains = EngineParams.getInstance().getProductDomains().split(",");
        return Arrays.asList(domains);
    }

    @Override
    protected void prepareRequest(Request request) {

    }
}
