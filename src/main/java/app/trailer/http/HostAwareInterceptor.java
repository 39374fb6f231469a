/*
 * A BaseFilter whose host list is the URL list of TrailerFacade's current PlayQuery.
 * prepareRequest leaves requests unchanged.
 */
package app.trailer.http;

import app.base.filter.BaseFilter;
import app.trailer.TrailerFacade;

import java.util.List;

import okhttp3.Request;

public class HostAwareInterceptor extends BaseFilter {
    @Override
    protected List<String> loadHosts() {
        return TrailerFacade.getInstance().getPlayInfo().getUrls();
    }

    @Override
    protected void prepareRequest(Request request) {
    }
}
