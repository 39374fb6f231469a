/*
 * BaseFilter whose host list is the session's includedUrls split on commas; its request
 * preparation does nothing.
 */
package net.selrelio;

import java.util.Arrays;
import java.util.List;

import app.base.filter.BaseFilter;
import device.session.SessionManager;
import okhttp3.Request;

public class IncludedUrlFilter extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        return Arrays.asList(SessionManager.getInstance().getSession().getIncludedUrls().split(","));
    }

    @Override
    protected void prepareRequest(Request request) {
    }
}
