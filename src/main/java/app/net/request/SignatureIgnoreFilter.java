/*
 * A BaseFilter that prepares nothing on requests and takes its host list from the items of
 * MediaApi's current configuration.
 */
package app.net.request;

import api.client.MediaApi;
import app.base.filter.BaseFilter;

import java.util.List;

import okhttp3.Request;

public class SignatureIgnoreFilter extends BaseFilter {

    @Override
    protected void prepareRequest(Request request) {
        // nothing to prepare
    }

    @Override
    protected List<String> loadHosts() {
        // Reads the list from MediaApi on each call rather than caching it, so a changed
        // configuration shows on the next call.
        return MediaApi.getInstance().getConfig().getItems();
    }
}
