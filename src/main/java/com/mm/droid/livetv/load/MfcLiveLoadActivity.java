/*
 * Loading screen that waits for the shared LiveLoader to fetch channel data and then opens
 * LiveNewActivity. onCreate reads the intent extras, binds the views, registers this activity and
 * a status listener with the loader, hands it the access token, and then shows whatever state the
 * loader is already in. Error and status messages are posted to the UI thread before they touch
 * views. The retry button resubmits the saved token and the exit button finishes the activity, and
 * onDestroy unregisters from the loader.
 */
package com.mm.droid.livetv.load;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.live.BaseActivity;
import com.mm.droid.livetv.live.LiveNewActivity;
import com.mm.droid.livetv.view.sloading.SLoadingView;

public class MfcLiveLoadActivity extends BaseActivity implements LiveLoader.LoadCallback {
    private SLoadingView loadingView;
    private TextView promptText;
    private View retryPanel;
    private Button retryButton;

    private LiveLoader loader;

    /**
     * Token passed to the loader in initLoader. It is taken from the extra as is, so it is null
     * when the extra is absent.
     */
    private String accessKey = "";
    /**
     * Defaults come from LiveConfig and are replaced only by a non-empty release_id or app_id
     * extra.
     */
    private String releaseId = LiveConfig.serverKey;
    private String appId = LiveConfig.channelName;
    private String defaultChannel = "";
    /**
     * Stays -1 when the starter gives no subscribe_model, and is passed on unchanged to
     * LiveNewActivity.
     */
    private int subscribeModel = -1;


    private void readIntentExtras(){
        Intent intent = getIntent();

        accessKey = intent.getStringExtra("accessKey");
        String value = intent.getStringExtra("release_id");
        String save = intent.getStringExtra("app_id");
        defaultChannel = intent.getStringExtra("default_channel");

        if(!TextUtils.isEmpty(value)){
            releaseId = value;
        }

        if(!TextUtils.isEmpty(save)){
            appId = save;
        }

        subscribeModel = intent.getIntExtra("subscribe_model", -1);
    }


    private void initLoader(){
        loader = LiveLoader.getInstance();
        // The listener is registered under this key, and onDestroy removes it with the same key,
        // so the two strings must match.
        loader.addListener("MfcLiveLoadActivity", this);
        LiveLoader.LoadStatusListener listener = new LiveLoader.LoadStatusListener() {
            @Override
            public void onReady() {
                goToLiveNew();
            }

            @Override
            public void onError(final String msg) {
                // Views may only be changed on the UI thread, so the message is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promptText.setText(msg);
                        showRetryPanel(true);
                    }
                });
            }

            @Override
            public void onStatus(final String msg, final boolean errorBox) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promptText.setText(msg);
                        // A status message opens the retry panel only when errorBox is set;
                        // otherwise the spinner keeps running under the new text.
                        if(errorBox){
                            showRetryPanel(true);
                        }
                    }
                });

            }
        };
        loader.setStatusListener(listener);

        // The token is set last, once both listeners are in place.
        loader.setSavedToken(accessKey);
    }


    private void updateState(){
        // Order matters here. A loaded channel list wins even if the loader is also finished,
        // finished without a list means failure, and anything else means loading is still running.
        // This lets the activity open partway through a load and still show the right state.
        if(loader.isChannelListLoaded()){
           goToLiveNew();
        }else if(loader.isFinished()){
            showRetryPanel(true);
            promptText.setText(ResourceIds2.load_fail);
        }else{
            loadingView.setVisibility(View.VISIBLE);
            showRetryPanel(false);
        }
    }

    private void bindViews(){
        retryPanel = findViewById(ResourceIds.retry_pannel);

        retryButton = (Button)findViewById(ResourceIds.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetryPanel(false);
                promptText.setText("Loading live data!");
                // Retry hands the loader the token it already holds rather than a new one.
                loader.setSavedToken(loader.getSavedToken());
            }
        });

        Button exitButton = (Button)findViewById(ResourceIds.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingView = (SLoadingView)findViewById(ResourceIds.loading_view);

        promptText = (TextView)findViewById(ResourceIds.tv_prompt);
        promptText.setText(ResourceIds2.loading_data);

        retryPanel = findViewById(ResourceIds.retry_pannel);
    }


    private void showRetryPanel(boolean show) {
        if(show){
            retryPanel.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the spinner's space so the layout does not shift, and focus moves to
            // retry so key input lands on it at once.
            loadingView.setVisibility(View.INVISIBLE);
            retryButton.requestFocus();
        }else{
            loadingView.setVisibility(View.VISIBLE);
            retryPanel.setVisibility(View.GONE);
        }
    }

    private void goToLiveNew() {
        Intent intent = new Intent();
        intent.putExtra("subscribe_model", subscribeModel);
        intent.setClass(MfcLiveLoadActivity.this, LiveNewActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the live screen
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_load_mfc);
        // Extras are read before initLoader, which passes accessKey on. Views are bound before
        // initLoader and updateState because both touch them.
        readIntentExtras();
        bindViews();

        initLoader();

        updateState();
    }

    @Override
    protected void onDestroy() {
        // Clearing both registrations keeps the singleton loader from calling into or holding on
        // to this destroyed activity.
        loader.removeListener("MfcLiveLoadActivity");
        loader.setStatusListener(null);
        super.onDestroy();
    }

}
