/*
 * Asks the upgrade server for update information while the device is online and turns the answer
 * into broadcasts, and also turns JSON messages from a Handler into error broadcasts. The request
 * runs on the io scheduler with retries, and handleUpdateResponse then runs on the main thread
 * before the caller's callback gets true, or false on failure or with no network. The broadcast
 * intents carry no extras: the update info, its notify time and the error text are left in
 * AppContext fields before each broadcast is sent. Code "0" broadcasts an update, code "1"
 * broadcasts a server message, and any other code is only logged.
 */
package com.mm.droid.livetv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.model.PositionMessage;
import com.mm.droid.livetv.server.UpgradeServer;
import com.mm.droid.livetv.util.Logger;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.StringUtils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import timber.log.Timber;

public class UpdateManager {

    private Logger logger = Logger.getInstance();
    private Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    private void handleUpdateResponse(AppUpdateInfo apiUpdateDataResponse) {
        try {
            if (apiUpdateDataResponse != null) {
                // Only a code of exactly "0" takes this branch; a null or empty code falls through
                // to the logging branch below.
                if (apiUpdateDataResponse.getCode() != null && !apiUpdateDataResponse.getCode().equals("") && apiUpdateDataResponse.getCode().equals("0")) {
                    AppUpdateInfo lastUpdate = AppContext.updateInfo;
                    // Repeats are muted only when the stored info equals the new one by
                    // AppUpdateInfo.equals and the stored type is "0"; any other type is broadcast
                    // every time.
                    if (lastUpdate != null && lastUpdate.equals(apiUpdateDataResponse) && "0".equals(AppContext.updateInfo.getType())) {
                        long sinceLastNtfMs = System.currentTimeMillis() - AppContext.updateTime;
                        // The default is 86,400,000 ms (one day). For example, if the last notice
                        // went out 3 hours ago, 10,800,000 < 86,400,000 and the method returns
                        // without a broadcast.
                        long ntfRptIntMs = AccountManager.getInstance().getCfgLong("upd_ntf_rpt_int", 86400 * 1000);
                        if (sinceLastNtfMs < ntfRptIntMs) {// 最后一次发送的通知未超过一定时间，不再发送
                            Timber.i("Get updateMsg, but it is identical to the last one and has been notified" +
                                            " to user in [%dms] < interval[%d], don't send broadcast: %s", sinceLastNtfMs,
                                    ntfRptIntMs, LiveConfig.BroadcastActions.updateAction);
                            return;
                        }
                    }
                    Intent update = new Intent();
                    update.setAction(LiveConfig.BroadcastActions.updateAction);
                    // Stores the info and time before sending, so receivers that read AppContext
                    // see the new data and the repeat window restarts from now.
                    AppContext.updateInfo = apiUpdateDataResponse;
                    AppContext.updateTime = System.currentTimeMillis();
                    context.sendBroadcast(update);
                    Timber.i("Get updateMsg and send broadcast : " + LiveConfig.BroadcastActions.updateAction);
                } else if (apiUpdateDataResponse.getCode() != null && !apiUpdateDataResponse.getCode().equals("") && apiUpdateDataResponse.getCode().equals("1")) {
                    Intent errmsg = new Intent();
                    errmsg.setAction(LiveConfig.BroadcastActions.errMsgAction);
                    // Server messages have no repeat check, so each code "1" response is
                    // broadcast.
                    AppContext.errMsg = apiUpdateDataResponse.getErrMsg();
                    context.sendBroadcast(errmsg);
                    Timber.i("Get server message and send broadcast : " + LiveConfig.BroadcastActions.errMsgAction);
                } else {
                    // Swaps null and empty codes for visible markers so the log line shows which
                    // case happened.
                    String code = apiUpdateDataResponse.getCode();
                    if (code == null) {
                        code = "null";
                    } else if (code.equals("")) {
                        code = "\"\"";
                    }
                    String msg = org.apache.commons.lang3.StringUtils.trimToEmpty(apiUpdateDataResponse.getErrMsg());

                    Timber.i("apiUpdateDataResponse is invalid, don't update, code[%s], msg[%s]", code, msg);
                }
            } else {
                Timber.i("apiUpdateDataResponse is null, don't update");
            }
        } catch (Exception e) {
            logger.error(e.toString());
        }
    }


    public void checkUpdate(final Action1<Boolean> callback) {
        // With no connection no request is made and the callback gets false right away.
        if (NetworkUtils.isConnected(AppContext.getContext())) {
            // The request is retried with the settings (5, 2000), runs on the io scheduler and
            // delivers results on the scheduler from AndroidSchedulers.mainThread().
            UpgradeServer.getInstance().checkUpgrade().retry(UpgradeServer.getInstance().buildRetryPolicy(5, 2000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AppUpdateInfo>() {
                        @Override
                        public void call(AppUpdateInfo apiUpdateDataResponse) {
                            Timber.i("Get update success ");
                            // Runs on the main thread because of observeOn. The callback gets true
                            // whenever a response arrives, even a null or invalid one.
                            handleUpdateResponse(apiUpdateDataResponse);

                            if (null != callback) {
                                callback.call(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Reached once the retry stage gives up or the stream fails; the
                            // callback then gets false.
                            Timber.e(throwable, "Get update failed");

                            if (null != callback) {
                                callback.call(false);
                            }
                        }
                    }
            );

        } else {
            if (null != callback) {
                callback.call(false);
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this UpdateManager, so
     * that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Only what == 0 is handled. The Bundle must carry the JSON under
                    // "intent_param"; empty or missing text is ignored.
                    String jsonStr = msg.getData().getString("intent_param");
                    logger.info("Message = " + jsonStr);
                    if (!StringUtils.isEmpty(jsonStr)) {
                        try {
                            String errMsg = null;
                            Gson gson = new Gson();
                            PositionMessage message = gson.fromJson(jsonStr, new TypeToken<PositionMessage>() {
                            }.getType());
                            errMsg = message.getMsg();
                            // AppContext.errMsg is overwritten even when the new message is null
                            // or empty, but only a non-empty message is broadcast.
                            AppContext.errMsg = errMsg;
                            if (!"".equals(errMsg) && errMsg != null) {
                                Intent intent = new Intent();
                                String errMsgAction = LiveConfig.BroadcastActions.errMsgAction;
                                intent.setAction(errMsgAction);
                                context.sendBroadcast(intent);
                                logger.info("Get app errMsg and send broadcast : " + errMsgAction );
                            }
                        } catch (Exception e) {
                            // Malformed JSON, or JSON that parses to null, ends here and the
                            // message is dropped after logging.
                            logger.error(e.toString());
                        }
                    }
                    break;
            }
        }
    };
}
