/*
 * Filter that builds its host list from the session's host string split on commas, and leaves each
 * request unchanged in prepareRequest.
 */
package com.cv.media.c.profile.params;

import com.cv.media.profile.AccountSession;

import app.base.filter.BaseFilter;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class CommaSeparatedListProvider extends BaseFilter {

    @Override
    protected List<String> loadHosts() {
        // For "a,b" this yields [a, b]; pieces are not trimmed, "a,,b" keeps an empty entry, and
        // Arrays.asList gives a fixed-size list.
        return Arrays.asList(AccountSession.getInstance().getHost().split(","));
    }

    @Override
    protected void prepareRequest(Request request) {
    }
}
