/*
 * Module service, found through ARouter, that registers the cloud server list at init and gives
 * other modules account queries and icon lookup. init must run first: it stores the context used
 * by getIcon and publishes this object as the static instance. Account queries block the caller
 * and use the CloudManager imported from app.cloud.manager, not the one in the cloud package.
 */
package com.cv.media.m.netdisk.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo;
import com.cv.media.c.interfaces.service.netdisk.INetDiskService;
import com.cv.media.m.netdisk.util2.CloudUtils;
import com.cv.media.m.netdisk.util2.DelayUtils;
import com.cv.media.m.netdisk.util2.RequestHelper;

import app.cloud.param.ResourceIdList;
import app.cloud.error.CloudException;
import app.cloud.manager.CloudManager;
import app.log.Logger;
import app.net.model.ApiResult;
import app.net.model.ResultBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import androidx.core.content.res.ResourcesCompat;

@Route(path = "/net_disk/s_module")
public class NetDiskService implements INetDiskService {
    private static final String TAG = "b";
    static private NetDiskService instance;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        instance = this;

        // Submits a comma-separated list of two server base URLs to ResourceIdList so it is in
        // place before any query runs.
        ResourceIdList.ResourceIdListBuilder
                .create()
                .withCsv("http://meta-one.example:2095,http://meta-two.example:2095")
                .submit();
        return;
    }

    /**
     * Resolves the drawable id by name through DelayUtils and loads it with no theme; this fails
     * if init has not stored a context.
     */
    @Override
    public Drawable getIcon(String drawableName) {
        return ResourcesCompat.getDrawable(context.getResources(),
                DelayUtils.getIconId(context, drawableName),
                null);
    }

    /**
     * Each attempt waits at most two minutes and is retried through
     * RequestHelper.retryWithDelay(2, 3L); the first result is taken. Any failure is logged and
     * rethrown as CloudException. A null result or null list gives an empty list, and each entry
     * is converted with CloudUtils.toCloudAccountInfo.
     */
    public List<CloudAccountInfo> queryAccounts() {
        List<CloudAccountInfo> ret = new ArrayList<>();

        ApiResult<app.cloud.model.CloudAccountInfo> ackCloudList;

        try {
            ackCloudList = (ApiResult) CloudManager.getInstance()
                    .queryCloudList()
                    .timeout(2L, TimeUnit.MINUTES)
                    .retryWhen(RequestHelper.retryWithDelay(2, 3L))
                    .blockingFirst();

        } catch (Exception e) {
            Logger.error(TAG, "Error get meta server account, %s!" + e.getMessage());
            throw new CloudException(e);
        }

        if (null != ackCloudList) {
            List<app.cloud.model.CloudAccountInfo> accountInfoList = ackCloudList.getResults();

            if (null == accountInfoList) {
                accountInfoList = new ArrayList<>(0);
            }

            for (app.cloud.model.CloudAccountInfo account : accountInfoList) {
                ret.add(CloudUtils.toCloudAccountInfo(account));
            }
        }

        return ret;
    }

    /**
     * Delegates to queryAccounts, so it also blocks the calling thread.
     */
    @Override
    public List<CloudAccountInfo> getAccounts() {
        return queryAccounts();
    }
}
