/*
 * BaseFilter that takes its host list from ServerHosts.getCloudDelegateHosts and leaves each
 * request unchanged in prepareRequest.
 */
package com.cv.media.m.player.cloud.interceptor;

import app.base.filter.BaseFilter;

import com.cv.media.m.player.util.ServerHosts;

import java.util.List;

import okhttp3.Request;

public class BackupHostsRequest extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        return ServerHosts.getCloudDelegateHosts();
    }

    @Override
    protected void prepareRequest(Request request) {
    }

}
