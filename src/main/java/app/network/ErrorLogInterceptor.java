/*
 * Host filter that takes its hosts from the ConfigApiClient settings and leaves requests
 * unchanged, since prepareRequest does nothing.
 */
package app.network;

import android.util.Log;

import app.base.filter.BaseFilter;
import app.config2.ConfigApiClient;

import java.util.List;

import okhttp3.Request;

public class ErrorLogInterceptor extends BaseFilter {
    private static String mainHost = "http://203.0.113.12:9715";
    private static String uatHost = "http://test-server.example:9715";

    @Override
    protected List<String> loadHosts() {
        Log.d("host", "------> web config host = " + ConfigApiClient.getInstance().getSettings().getHosts());
        // The settings are fetched again for the return value instead of reusing the logged value.
        return ConfigApiClient.getInstance().getSettings().getHosts();
    }

    @Override
    protected void prepareRequest(Request request) {

    }


}
