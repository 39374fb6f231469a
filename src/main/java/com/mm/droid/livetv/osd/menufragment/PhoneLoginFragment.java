/*
 * Shows a login-by-phone screen with HTML reminder texts from AccountManager config (falling back
 * to string resources), a QR code image, an app download link and a login code. Showing the
 * fragment arms a one-shot Timer that, after 100 ms, posts to a Handler, which calls
 * fetchLoginInfo. That call is throttled by fetchInterval and the fetching flag, and it registers
 * loginCallback with AccountManager. loginCallback clears the flag, stamps lastFetchTime and fills
 * the views, decoding the Base64 QR only when it differs from lastQrCode. The refresh view forces
 * a new image by clearing lastQrCode and showing a placeholder before fetching again.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.droid.livetv.DrawableIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.epg.FavoriteStore;
import com.mm.droid.livetv.model.LoginQrInfo;
import com.mm.droid.livetv.util.ThreadUtils;

import app.core.TypefaceUtils;
import org.apache.commons.lang3.StringUtils;
import logging.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PhoneLoginFragment extends MenuBaseFragment implements
        View.OnClickListener {
    /**
     * Created lazily by getInstance and cleared in onDestroy.
     */
    private static PhoneLoginFragment instance;
    /**
     * Server-clock time of the last non-null login result; together with fetchInterval it
     * throttles fetchLoginInfo.
     */
    private long lastFetchTime;
    private long fetchInterval;//in millisecond
    /**
     * True while a registerMenu request is outstanding; both loginCallback methods clear it.
     */
    private boolean fetching;
    private TextView remindOneText;
    private TextView webRemindText;
    private TextView attentionText;
    private ImageView qrCodeImage;
    private TextView downloadUrlText;
    private View refreshView;
    private TextView refreshText;
    private TextView loginCodeText;
    private Timer pollTimer;
    private final int refreshMessageWhat = 0x00040001;
    /**
     * Reset when the fragment is shown; when it is set, onStop reloads favorites.
     */
    private boolean pollingStarted = false;
    /**
     * Base64 QR string last displayed; the refresh click clears it so the next result reloads the
     * image.
     */
    private String lastQrCode = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessageWhat:
                    fetchLoginInfo();
                    break;
            }
        }
    };

    public PhoneLoginFragment() {
    }

    private void schedulePoll() {
        // Cancelling the earlier timer keeps only one delayed fetch pending; the new task fires
        // once after 100 ms.
        if (pollTimer != null) {
            pollTimer.cancel();
        }

        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(refreshMessageWhat);
            }
        }, 100);
    }

    private void fetchLoginInfo() {
        // The comparison is strict. With fetchInterval 60000 and lastFetchTime 10000, calls are
        // skipped until server time passes 70000. Errors and null results leave lastFetchTime
        // unchanged, so they do not delay the next try.
        if (lastFetchTime + fetchInterval < ServerClock.getInstance().currentTime()) {
            if (!fetching) {
                fetching = true;
                AccountManager.getInstance().registerMenu(loginCallback);
            }
        }
    }

    public static PhoneLoginFragment getInstance() {
        if (instance == null) {
            instance = new PhoneLoginFragment();
        }

        return instance;
    }

    /**
     * Each text comes from a config key with a string resource as its default and is parsed as
     * HTML; the first fetch follows once the texts are set.
     */
    protected void loadRemindTexts() {
        String option = AccountManager.getInstance().getCfgString("phone_login_option_one",
                getString(ResourceIds2.phone_login_remind1));
        remindOneText.setText(Html.fromHtml(option));

        String remind = AccountManager.getInstance().getCfgString("phone_login_option_two",
                getString(ResourceIds2.tv_phone_login_remind_2));
        webRemindText.setText(Html.fromHtml(remind));

        String attention = AccountManager.getInstance().getCfgString("phone_login_attention",
                getString(ResourceIds2.phone_login_attention));

        attentionText.setText(Html.fromHtml(attention));

        fetchLoginInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before loadRemindTexts so the fetch it triggers already uses the configured
        // interval; the default is 0 ms.
        fetchInterval = AccountManager.getInstance().getCfgLong("request_phone_code_interval",
                TimeUnit.MINUTES.toMillis(0));

        loadRemindTexts();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.phone_login_fragment;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    protected void bindListeners() {

        // Up and down both point back at the refresh view, so vertical navigation keeps focus
        // there.
        refreshView.setNextFocusDownId(ResourceIds.lly_refresh);
        refreshView.setNextFocusUpId(ResourceIds.lly_refresh);

        refreshView.setOnClickListener(this);

    }

    @Override
    protected void initViews(View view) {
        remindOneText = (TextView) view.findViewById(ResourceIds.tv_phone_login_remind);
        webRemindText = view.findViewById(ResourceIds.tv_web_remind);
        attentionText = view.findViewById(ResourceIds.tv_phone_login_attention);
        qrCodeImage = view.findViewById(ResourceIds.iv_qr_code);

        downloadUrlText = view.findViewById(ResourceIds.tv_download_url);
        refreshView = view.findViewById(ResourceIds.lly_refresh);
        refreshText = view.findViewById(ResourceIds.tv_refresh);
        loginCodeText = view.findViewById(ResourceIds.tv_login_code);

        // The login code line is shown only for login type 0.
        if (AccountManager.getInstance().getLoginType() == 0) {
            loginCodeText.setVisibility(View.VISIBLE);
        } else {
            loginCodeText.setVisibility(View.GONE);
        }

        if (FeatureFlags.getInstance().isCustomFontEnabled()) {
            TypefaceUtils.applyLight(remindOneText);
            TypefaceUtils.applyLight(webRemindText);
            TypefaceUtils.applyLight(attentionText);
            TypefaceUtils.applyRegular(refreshText);
            TypefaceUtils.applyLight(downloadUrlText);
            TypefaceUtils.applyLight(loginCodeText);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceIds.lly_refresh) {
            // Clearing lastQrCode makes the next result reload the image even when the code is
            // unchanged, replacing the placeholder loaded here.
            lastQrCode = "";
            Glide.with(getContext())
                    .load(DrawableIds.qr_placehodler).into(qrCodeImage);
            fetchLoginInfo();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (pollingStarted) {
            FavoriteStore.reloadFavorites();
        }
    }

    @Override
    public boolean onKeyEvent(View view, int i, KeyEvent keyEvent, MenuKeyListener menuKeyListener) {

        // Left presses are forwarded to the menu's onLeftKey; returning false leaves every key
        // unconsumed.
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            if (menuKeyListener != null) {
                menuKeyListener.onLeftKey();
            }
        }
        return false;
    }

    @Override
    public boolean onFocusRequest(boolean b, boolean b1) {
        // Focuses the refresh view, then returns whatever the base class reports.
        if (refreshView != null) {
            refreshView.requestFocus();
        }
        return super.onFocusRequest(b, b1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.phone_login_fragment, container, false);
        // initViews runs here so the view fields are set before onViewCreated loads texts into
        // them.
        initViews(view);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Showing the fragment resets pollingStarted and schedules a fetch. Hiding it cancels the
        // timer, dropping a fetch whose message has not been posted yet.
        if (!hidden) {
            pollingStarted = false;
            schedulePoll();
        } else {
            if (pollTimer != null) {
                pollTimer.cancel();
            }
        }
    }

    private com.mm.droid.livetv.osd.menufragment.MenuActionListener loginCallback = new MenuActionListener() {
        @Override
        public void onMenuItemSelected(String errorcode) {
            // The error path clears fetching so a later call can retry, then logs the code.
            fetching = false;

            Logger.log(errorcode);
        }

        @Override
        public void onMenuItemChanged(LoginQrInfo info) {
            fetching = false;

            if (info == null) {
                return;
            }

            // Stamped only for a non-null result, which starts the throttle window.
            lastFetchTime = ServerClock.getInstance().currentTime();

            ThreadUtils.runOnMainOrBackground(new Runnable() {
                @Override
                public void run() {
                    downloadUrlText.setText(Html.fromHtml(String.format(
                            getString(ResourceIds2.app_download_url),
                            info.getApkUrl())));

                    loginCodeText.setText(Html.fromHtml(String.format(
                            getString(ResourceIds2.login_code),
                            info.getLoginCode())));

                    String qr = info.getQRCode();
                    // Only a changed QR string is decoded and loaded; Glide shows the placeholder
                    // while the byte array loads.
                    if (!StringUtils.equals(qr, lastQrCode)) {
                        byte[] decoded = Base64.decode(qr, Base64.DEFAULT);

                        Glide.with(getContext())
                                .load(decoded)
                                .placeholder(DrawableIds.qr_placehodler)
                                .into(qrCodeImage);
                    }

                    // Recorded even when unchanged, so the next comparison always uses the latest
                    // string.
                    lastQrCode = qr;
                }
            });
        }
    };
}
