/*
 * Sets up the profile module when the Application is created. It registers a supplier with
 * AccountSession that builds a new map of server hosts and account credentials on every call. It
 * also queues a TaskScheduler task that selects the ProfileCache strategy. The release hooks do
 * nothing, so neither registration is undone.
 */
package com.cv.media.m.profile.route;

import android.app.Application;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.profile.AccountSession;
import com.cv.media.c.profile.cache.ProfileCache;
import com.cv.media.lib.common_utils.task.NormalTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.Releasable;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileApplication extends Application implements Releasable {
  private static final String TAG = ProfileApplication.class.getSimpleName();

  @Override
  public void onCreate() {
    super.onCreate();

    Logger.info(TAG, "------ProfileApplication onCreate start------");

    AccountSession.getInstance()
        .setSource(
            () -> {
              HashMap<String, String> ret = new HashMap<>();
              // The host entry packs two base URLs into one comma-separated string, so the reader
              // of this map gets both as a single value.
              ret.put("host", "http://profile.media-a.example:8080,http://profile.media-b.example:8080");
              // Each entry looks up the account service through ARouter again when the supplier
              // runs, so the map reflects the account at that moment, not at onCreate. The "" +
              // prefix turns numeric ids into strings.
              ret.put("uid", "" + ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getUid());
              ret.put("token", ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getToken());
              ret.put(
                  "accountType",
                  "" + ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getAccountType());
              ret.put(
                  "accountId",
                  "" + ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getAccountId());
              ret.put(
                  "subAccountId",
                  "" + ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getSubAccountId());
              return ret;
            });

    // The strategy is chosen inside a scheduled task tagged with the ProfileCache class rather
    // than inline, so when it runs is decided by TaskScheduler, not by onCreate.
    TaskScheduler.getInstance()
        .addTask(
            ((NormalTask)
                    TaskFactory.createNormalTask()
                        .setRunnable(
                            new Runnable() {
                              @Override
                              public void run() {
                                ProfileCache.getInstance().selectStrategy("hotPROD");
                              }
                            })
                        .setTag(ProfileCache.class)));
  }

  @Override
  public void release() {}

  public void release3() {}
}
