/*
 * Filter whose host list is the items of whatever state CloudManager.getState returns; its
 * prepareRequest adds no request changes of its own.
 */
package app.cloud.request;

import app.base.filter.BaseFilter;
import app.cloud.manager.CloudManager;

import java.util.List;

import okhttp3.Request;

public class CloudAccountFilter extends BaseFilter {
    @Override // app.base.filter.BaseFilter
    protected List<String> loadHosts() {
        return CloudManager.getInstance().getState().getItems();
    }

    @Override // app.base.filter.BaseFilter
    protected void prepareRequest(Request request) {
    }
}
