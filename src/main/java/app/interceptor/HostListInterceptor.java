/*
 * Supplies the base filter's host list from the user's comma-separated host string and leaves each
 * request as it is.
 */
package app.interceptor;

import app.base.filter.BaseFilter;
import app.notice.NoticeManager;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class HostListInterceptor extends BaseFilter {


    @Override
    protected List<String> loadHosts() {
        // The split does not trim, so "a.com, b.com" gives "a.com" and " b.com".
        return Arrays.asList(NoticeManager.getInstance().getUserInfo().getHost().split(","));
    }

    @Override
    protected void prepareRequest(Request originalRequest) {

    }
}
