package com.cv.media.m.player.cloud.interceptor;

import com.cv.media.lib.common_utils.thread.ThreadExecutor;
import com.cv.media.player.PlayerContext;

import com.cv.media.lib.hardware.device.DeviceInfo;
import app.vod.server.BaseParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsRequest extends BaseParamsInterceptor {
        HashMap<String, String> commonParams = new HashMap<>();

    public CommonParamsRequest(){
        // The device id is filled in on a background thread, so requests built before it finishes
        // go out without "did".
        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                commonParams.put("did", DeviceInfo.getInstance().getDeviceId());
            }
        });
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("uid", String.valueOf(PlayerContext.getInstance().getUserId()));
        map.put("token", PlayerContext.getInstance().getToken());
        // Common params are added last, so a "did" here overrides any "did" from the base map.
        map.putAll(commonParams);
        return map;
    }
}
