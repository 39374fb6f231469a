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

import g.a.j_2;
import g.a.w.e.c.g_2;

public class CloudAddActivity extends MVVMBaseActivity<CloudDetailViewModel, ActivityCloudAddBinding>
        implements View.OnClickListener {

    public ProgressDialog progressDialog;
    public FormWatcher tabHelper;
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
        TabLayout.g_2 firstTab = ((ActivityCloudAddBinding) binding).tabLayout.i();
        firstTab.a(getString(tabTitleIds[0]));
        ((ActivityCloudAddBinding) binding).tabLayout.b(firstTab, ((ActivityCloudAddBinding) binding).tabLayout.m.isEmpty());
        TabLayout.g_2 secondTab = ((ActivityCloudAddBinding) binding).tabLayout.i();
        secondTab.a(getString(tabTitleIds[1]));
        ((ActivityCloudAddBinding) binding).tabLayout.b(secondTab, ((ActivityCloudAddBinding) binding).tabLayout.m.isEmpty());

        ((CloudDetailViewModel) viewModel).progressState.observe(this, new AddStateObserver(this));
        ((CloudDetailViewModel) viewModel).addResult.observe(this, new AddResultObserver(this));
    }

    @Override
    public void onDestroy() {
        tabHelper.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_add) {
            if (!((ActivityCloudAddBinding) binding).cbPrivacy.isChecked()) {
                b.w.a_2.H0(this, StringIds.register_check_privacy);
                return;
            }

            String email = ((ActivityCloudAddBinding) binding).etAccount.getText().toString().trim();
            String password = ((ActivityCloudAddBinding) binding).etPassword.getText().toString().trim();
            String dir = ((ActivityCloudAddBinding) binding).etAlias.getText().toString().trim();
            cloudType = CloudType.values()[((ActivityCloudAddBinding) binding).tabLayout.getSelectedTabPosition()];
            String cloudSite = cloudType.toString().trim();


            CloudInfo cloudInfo = new CloudInfo();
            cloudInfo.setSite(cloudSite);
            cloudInfo.setAcct(email);
            cloudInfo.setLoginKey(password);
            cloudInfo.setAcctAlias(dir);
            CloudDetailViewModel model = (CloudDetailViewModel) viewModel;
            CloudRepository repository = CloudRepository.getInstance();
            j_2 source;
            if (TextUtils.isEmpty(cloudInfo.getLoginKey())) {
                source = new g_2<>(new g.a.w.b.a_2.d_2<>(new CloudException("Invalid new cloud account!")));
            } else if (!CloudSites.isSupported(cloudInfo.getSite())) {
                source = new g_2<>(new g.a.w.b.a_2.d_2<>(
                        new CloudException(repository.context.getString(StringIds.cloud_site_not_supported))));
            } else {
                source = new g.a.w.e.c.b_2<>(new AddAccountSource(repository, cloudInfo,
                        cloudInfo.getAcct(), cloudInfo.getAcctAlias()));
            }
            source.q(g.a.y.a_2.b).l(g.a.s.a.a_2.a())
                    .o(new AddNextConsumer(model), new AddErrorConsumer(model), new AddCompleteAction(model), g.a.w.b.a_2.c);
        } else if (v.getId() == ViewIds.tv_privacy) {
            String path = "/webconfig/hot_box/cloud_terms/en.html";
            String lang = LanguageUtils.getLanguage();
            if (m.a.a.c.h_2.e("es", lang)) {
                path = "/webconfig/hot_box/cloud_terms/es.html";
            } else if (m.a.a.c.h_2.e("pt", lang)) {
                path = "/webconfig/hot_box/cloud_terms/pt.html";
            }
            b.w.a_2.i0(this,
                    LayoutIds.c_ui_common_activity_webview,
                    InfoServer.instance.getBaseUrl() + path);
        }
    }


}
