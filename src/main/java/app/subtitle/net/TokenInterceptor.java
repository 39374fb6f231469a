/*
 * BaseFilter subclass whose host list comes, on each loadHosts call, from the source of
 * SubtitleManager2's listener.
 */
package app.subtitle.net;

import app.base.filter.BaseFilter;
import app.subtitle.manager.SubtitleManager2;

import java.util.List;

import okhttp3.Request;

public class TokenInterceptor extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        return SubtitleManager2.getInstance().getListener().getSource().getHosts();
    }

    @Override
    protected void prepareRequest(Request request) {

    }
}
