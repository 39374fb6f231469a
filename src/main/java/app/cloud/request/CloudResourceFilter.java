/*
 * Filter whose host list is the items of GuideManager's current state; prepareRequest adds no
 * request changes of its own.
 */
package app.cloud.request;

import app.base.filter.BaseFilter;
import app.cloud.manager.GuideManager;

import java.util.List;

import okhttp3.Request;

public class CloudResourceFilter extends BaseFilter {
    @Override // app.base.filter.BaseFilter
    protected List<String> loadHosts() {
        return GuideManager.getInstance().getState().getItems();
    }

    @Override // app.base.filter.BaseFilter
    protected void prepareRequest(Request request) {
    }
}
