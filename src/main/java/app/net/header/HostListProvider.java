/*
 * Supplies hosts by splitting the session's comma-separated host string, e.g. "a,b" into [a, b],
 * with no trimming; prepareRequest leaves requests unchanged.
 */
package app.net.header;

import app.base.filter.BaseFilter;
import app.core.sdk.service.message.AppSession;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class HostListProvider extends BaseFilter {
    @Override
    protected List<String> loadHosts() {
        String hosts = AppSession.getInstance().getUserInfo().getHost();
        return Arrays.asList(hosts.split(","));
    }

    @Override
    protected void prepareRequest(Request request) {
        // Do nothing
    }
}
