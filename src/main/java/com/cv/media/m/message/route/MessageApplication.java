/*
 * Message module application: on creation it schedules a task whose condition, initAccount,
 * installs an account provider into the AppSession singleton and then starts the session. The
 * provider reads account data on every call by looking up the account service through ARouter, so
 * its values follow the current account rather than a snapshot. release and releaseModule do
 * nothing; attachBaseContext calls release before the base context is attached.
 */
package com.cv.media.m.message.route;

import android.app.Application;
import android.content.Context;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.misc.AppInfo;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.Releasable;

import app.core.sdk.service.message.AccountProvider;
import app.core.sdk.service.message.AppSession;
import app.log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Desc: 消息模块主application
 */
public class MessageApplication extends Application implements Releasable {
  private static final String TAG = MessageApplication.class.getSimpleName();
  /**
   * The provider is set before start is called, so the session has account data available when it
   * starts; the result is always true.
   */
  private Boolean initAccount() {
    AppSession.getInstance()
        .setAccountProvider(
            new AccountProvider() {
              @Override
              public String getUserId() {
                // Prefixing an empty string converts the returned value to text, as in the other
                // getters that do the same.
                return "" + ARouter.getInstance()
                    .navigation(IAccountSerivce.class)
                    .getAccountService()
                    .getUid();
              }

              @Override
              public String getToken() {
                return ARouter.getInstance()
                    .navigation(IAccountSerivce.class)
                    .getAccountService()
                    .getToken();
              }

              @Override
              public String getUserLevel() {
                return "" +
                    ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getUserType();
              }

              @Override
              public String getDeviceId() {
                return ARouter.getInstance()
                    .navigation(IAccountSerivce.class)
                    .getAccountService()
                    .getDeviceId();
              }

              @Override
              public String getGroupId() {
                return "" +
                    ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getUserGroup();
              }

              @Override
              public String getRegionId() {
                return "" +
                    ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getRegionCode();
              }

              @Override
              public String getChannelId() {
                // The distribution channel, sent as channelId to the other servers too.
                return "" + AppInfo.getAppKey();
              }

              @Override
              public long getRemainingDays() {
                // Fixed at 0 for every account.
                return 0;
              }

              @Override
              public String getUserType() {
                // Only the trial flag is consulted; every other account maps to PAID_USERS.
                String userType;
                if (ARouter.getInstance()
                    .navigation(IAccountSerivce.class)
                    .getAccountService()
                    .isTrialUser()) {
                  userType = "TRIAL_USERS";//试用用户
                } else {
                  userType = "PAID_USERS";//正式用户
                }
                return userType;
              }

              @Override
              public String getArrivedTimeText() {
                Date arrivedTime =
                    ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getServiceExpiredDate2();
                // A new formatter per call, since SimpleDateFormat is not safe to share between
                // threads; it uses the device's default time zone and locale and gives
                // year-month-day with a 24-hour time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return sdf.format(arrivedTime);
              }

              @Override
              public String getHost() {
                // Two comma-separated server base addresses in one string.
                return "http://msg.alpha.example:80,http://msg.beta.example:80";
              }

              @Override
              public String getAccountId() {
                return
                    "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getAccountId();
              }

              // Reads the login state fresh on each call, so the session sees logins and logouts
              // made after start.
              @Override
              public boolean isLoggedIn() {
                return
                    ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .isLoggedIn();
              }
            });
    AppSession.getInstance()
        .start();
    return true;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.info(TAG, "------MessageApplication onCreate start------");
    // The task is tagged with AppSession, marked as needing an account and network and as running
    // in a thread; its condition is initAccount passed as a method reference, so the provider is
    // installed only when the scheduler evaluates that condition.
    TaskScheduler.getInstance()
        .addTask(
            ((SituationTask) TaskFactory.createSituationTask()
                    .setTag(AppSession.class))
                .setCondition(this::initAccount)
                .requireAccount()
                .requireNetwork()
                .setInThread());
  }

  @Override
  public void release() {}

  @Override
  protected void attachBaseContext(Context base) {
    // release is empty, so this only passes the context on to the superclass.
    release();
    super.attachBaseContext(base);
  }

  public void releaseModule() {}
}
