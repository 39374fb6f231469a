/*
 * Holds a CloudUpdateEvent and a CloudAccount, plus an optional string tag and a payload of type
 * T; the two-argument constructor delegates with both left null, and only the event has a getter.
 */
package com.cv.media.m.netdisk.request;

import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudUpdateEvent;

public class DataRequest<T> {

    private CloudUpdateEvent info;
    private CloudAccount config;

    //攜帶的參數
    private String tag;
    private T payload;

    public DataRequest(CloudUpdateEvent info, CloudAccount config) {
        this(info, config, null, null);
    }

    public CloudUpdateEvent getInfo() {
        return info;
    }

    public DataRequest(CloudUpdateEvent info, CloudAccount config, String tag, T payload) {
        this.info = info;
        this.config = config;
        this.tag = tag;
        this.payload = payload;
    }
}
