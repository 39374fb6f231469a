/*
 * Host filter whose candidate hosts come from the AuthServer session; prepareRequest is empty, so
 * requests pass through unchanged.
 */
package app.network;

import android.util.Log;

import app.base.filter.BaseFilter;
import app.datastatus.AuthServer;

import java.util.List;

import okhttp3.Request;

public class AutherHostConfig extends BaseFilter {
    private static String mainHost = "http://203.0.113.10:9770";
    private static String uatHost = "http://test-server.example:9770";
    private static String backupHost = "http://203.0.113.11:9770";

    @Override
    protected List<String> loadHosts() {
        // The hosts are fetched again for the return value rather than reused from the log line.
        Log.d("host", "------> auther config host = " + AuthServer.getInstance().getSession().getHosts());
        return AuthServer.getInstance().getSession().getHosts();
    }

    @Override
    protected void prepareRequest(Request request) {

    }


}
