/*
 * BaseFilter whose host list is the session's excludedUrls split on commas; its request
 * preparation does nothing.
 */
package net.selrelio;

import java.util.Arrays;
import java.util.List;

import app.base.filter.BaseFilter;
import device.session.SessionManager;
import okhttp3.Request;

public class ExcludedUrlFilter extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        return Arrays.asList(SessionManager.getInstance().getSession().getExcludedUrls().split(","));
    }

    @Override
    protected void prepareRequest(Request request) {
    }
}
