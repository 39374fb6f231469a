/*
 * Form for adding a cloud account, with fields for account, password and alias, a privacy
 * checkbox, and two tabs that pick the cloud type. On add, onClick builds a CloudInfo and chooses
 * an Rx source. An empty password or an unsupported site gives an immediate error; otherwise the
 * source is an AddAccountSource on the CloudRepository. The source runs on the io scheduler, and
 * its results go to consumers that update CloudDetailViewModel, whose progressState and addResult
 * fields are observed here. The privacy link opens a terms page on the info server, chosen by
 * language.
 */
package com.prinolix.droid.cloud.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.prinolix.droid.cloud.vm.CloudDetailViewModel;

import media.base.core.common.util.lang.LanguageUtils;
import media.base.core.net.cloud.bean.CloudInfo;
import media.base.core.net.cloud.error.CloudException;
import media.base.core.net.cloud.server.InfoServer;
import media.base.ui.widget.common.DrawableIds;
import media.base.ui.widget.common.form.AgreeCheckListener;
import media.base.ui.widget.common.form.FormWatcher;
import media.vod.cloud.module.LayoutIds;
import media.vod.cloud.module.StringIds;
import media.vod.cloud.module.ViewIds;
import media.vod.cloud.module.consumer.AddCompleteAction;
import media.vod.cloud.module.consumer.AddErrorConsumer;
import media.vod.cloud.module.consumer.AddNextConsumer;
import media.vod.cloud.module.databinding.ActivityCloudAddBinding;
import media.vod.cloud.module.listener.AddResultObserver;
import media.vod.cloud.module.listener.AddStateObserver;
import media.vod.cloud.module.model.CloudType;
import media.vod.cloud.module.repository.AddAccountSource;
import media.vod.cloud.module.repository.CloudRepository;
import media.vod.cloud.module.util.CloudSites;
import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;


public class CloudAddActivity extends MVVMBaseActivity<CloudDetailViewModel, ActivityCloudAddBinding>
        implements View.OnClickListener {

    public ProgressDialog progressDialog;
    public FormWatcher tabHelper;
    /**
     * onClick reads CloudType.values() at the selected tab position, so this title order must
     * match the order in which the enum declares its constants.
     */
    public int[] tabTitleIds = new int[]{StringIds.cloud_type_mega, StringIds.cloud_type_redboxes};
    public CloudType cloudType = CloudType.MEGA;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_cloud_add;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        ((ActivityCloudAddBinding) binding).btnAdd.setOnClickListener(this);
        ((ActivityCloudAddBinding) binding).tvPrivacy.setOnClickListener(this);

        // The watcher is given the add button and watches the three text fields. It also gets the
        // privacy checkbox, and every check change goes to an AgreeCheckListener that holds the
        // watcher.
        tabHelper = new FormWatcher(
                ((ActivityCloudAddBinding) binding).btnAdd, false);
        tabHelper.watch(((ActivityCloudAddBinding) binding).etAccount, ((ActivityCloudAddBinding) binding).etPassword, ((ActivityCloudAddBinding) binding).etAlias);
        tabHelper.agreeBox = ((ActivityCloudAddBinding) binding).cbPrivacy;
        tabHelper.agreeBox.setOnCheckedChangeListener(new AgreeCheckListener(tabHelper));

        ((ActivityCloudAddBinding) binding).titleBar.setBackIcon(DrawableIds.c_ui_back_icon);
        ((ActivityCloudAddBinding) binding).titleBar.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((ActivityCloudAddBinding) binding).titleBar.setCenterTitle(StringIds.account_add_new);
        TabLayout.Tab firstTab = ((ActivityCloudAddBinding) binding).tabLayout.newTab();
        firstTab.setText(getString(tabTitleIds[0]));
        ((ActivityCloudAddBinding) binding).tabLayout.addTab(firstTab, ((ActivityCloudAddBinding) binding).tabLayout.getTabCount() == 0);
        TabLayout.Tab secondTab = ((ActivityCloudAddBinding) binding).tabLayout.newTab();
        secondTab.setText(getString(tabTitleIds[1]));
        ((ActivityCloudAddBinding) binding).tabLayout.addTab(secondTab, ((ActivityCloudAddBinding) binding).tabLayout.getTabCount() == 0);

        ((CloudDetailViewModel) viewModel).progressState.observe(this, new AddStateObserver(this));
        ((CloudDetailViewModel) viewModel).addResult.observe(this, new AddResultObserver(this));
    }

    @Override
    public void onDestroy() {
        // The watcher created in initView is released before the base teardown.
        tabHelper.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_add) {
            // With the box unchecked a message is shown and no account request is built.
            if (!((ActivityCloudAddBinding) binding).cbPrivacy.isChecked()) {
                b.w.a_2.H0(this, StringIds.register_check_privacy);
                return;
            }

            String email = ((ActivityCloudAddBinding) binding).etAccount.getText().toString().trim();
            String password = ((ActivityCloudAddBinding) binding).etPassword.getText().toString().trim();
            String dir = ((ActivityCloudAddBinding) binding).etAlias.getText().toString().trim();
            // Tab position 1, for example, gives CloudType.values()[1], and the constant's trimmed
            // toString() becomes the site string.
            cloudType = CloudType.values()[((ActivityCloudAddBinding) binding).tabLayout.getSelectedTabPosition()];
            String cloudSite = cloudType.toString().trim();


            CloudInfo cloudInfo = new CloudInfo();
            cloudInfo.setSite(cloudSite);
            cloudInfo.setAcct(email);
            cloudInfo.setLoginKey(password);
            cloudInfo.setAcctAlias(dir);
            CloudDetailViewModel model = (CloudDetailViewModel) viewModel;
            CloudRepository repository = CloudRepository.getInstance();
            Observable source;
            // The password was trimmed, so a password of spaces counts as empty. Both early
            // failures emit their CloudException to AddErrorConsumer when subscribed, without
            // starting any account work.
            if (TextUtils.isEmpty(cloudInfo.getLoginKey())) {
                source = new ObservableError<>(new Functions.JustValue<>(new CloudException("Invalid new cloud account!")));
            } else if (!CloudSites.isSupported(cloudInfo.getSite())) {
                source = new ObservableError<>(new Functions.JustValue<>(
                        new CloudException(repository.context.getString(StringIds.cloud_site_not_supported))));
            } else {
                // The account and alias are passed on their own as well as inside the CloudInfo.
                source = new ObservableCreate<>(new AddAccountSource(repository, cloudInfo,
                        cloudInfo.getAcct(), cloudInfo.getAcctAlias()));
            }
            // The source's work runs on an io thread and results arrive on the main thread, where
            // the consumers update the view model. The fourth consumer receives the Disposable and
            // ignores it.
            source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AddNextConsumer(model), new AddErrorConsumer(model), new AddCompleteAction(model), Functions.emptyConsumer());
        } else if (v.getId() == ViewIds.tv_privacy) {
            // English is the default; "es" and "pt" pick their own page, and any other language
            // keeps English. The path is appended to InfoServer's base URL, so "pt" ends in
            // "/cloud_terms/pt.html".
            String path = "/webconfig/hot_box/cloud_terms/en.html";
            String lang = LanguageUtils.getLanguage();
            if (StringUtils.equals("es", lang)) {
                path = "/webconfig/hot_box/cloud_terms/es.html";
            } else if (StringUtils.equals("pt", lang)) {
                path = "/webconfig/hot_box/cloud_terms/pt.html";
            }
            b.w.a_2.i0(this,
                    LayoutIds.c_ui_common_activity_webview,
                    InfoServer.instance.getBaseUrl() + path);
        }
    }


}
