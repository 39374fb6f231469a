/*
 * Host filter whose hosts come from ProfileService device info; prepareRequest leaves each request
 * unchanged.
 */
package app.network;

import android.util.Log;

import app.base.filter.BaseFilter;
import d.c.a.a.d.profile.ProfileService;

import java.util.List;

import okhttp3.Request;

public class GsonProvider extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        Log.d("DataStatus---", "profile host = " + ProfileService.getInstance().getDeviceInfo().getHosts());
        // Device info is looked up again here rather than reused from the log line.
        return ProfileService.getInstance().getDeviceInfo().getHosts();
    }

    @Override
    protected void prepareRequest(Request request) {

    }


}
