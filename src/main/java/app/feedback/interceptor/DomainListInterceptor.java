/*
 * Supplies the base filter's host list from the session's comma-separated domain string and makes
 * no change to individual requests.
 */
package app.feedback.interceptor;

import app.base.filter.BaseFilter;
import app.feedback.session.FeedbackSessionManager;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/*
* 获取服务器列表的拦截器
* */
public class DomainListInterceptor extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        // Entries are not trimmed, so "x, y" yields "x" and " y".
        return Arrays.asList(FeedbackSessionManager.getInstance().getSession().getDomainList().split(","));
    }

    @Override
    protected void prepareRequest(Request request) {

    }
}
