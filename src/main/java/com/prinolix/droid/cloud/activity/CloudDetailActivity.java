/*
 * Shows one saved cloud account, taken from the intent extra "CloudInfo", and lets the user update
 * or remove it. configUI first calls initView, which sets up the title bar and pushes the account
 * into CloudDetailViewModel.cloudInfo. It then wires the two buttons and observes cloudInfo,
 * progressState and removeResult. Update posts a progress state and runs a CloudStatusSource on
 * the io scheduler, and consumers holding the view model receive the results. Remove first opens a
 * ConfirmDialog, and RemoveConfirmListener is called only from its positive button.
 */
package com.prinolix.droid.cloud.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.prinolix.droid.cloud.vm.CloudDetailViewModel;

import media.base.core.net.cloud.bean.CloudInfo;
import media.base.core.net.cloud.bean.StateResult;
import media.base.ui.widget.common.DrawableIds;
import media.base.ui.widget.common.dialog.ConfirmDialog;
import media.vod.cloud.module.LayoutIds;
import media.vod.cloud.module.StringIds;
import media.vod.cloud.module.ViewIds;
import media.vod.cloud.module.consumer.UpdateCompleteAction;
import media.vod.cloud.module.consumer.UpdateErrorConsumer;
import media.vod.cloud.module.consumer.UpdateNextConsumer;
import media.vod.cloud.module.databinding.ActivityCloudDetailBinding;
import media.vod.cloud.module.listener.CloudInfoObserver;
import media.vod.cloud.module.listener.DetailStateObserver;
import media.vod.cloud.module.listener.RemoveConfirmListener;
import media.vod.cloud.module.listener.RemoveResultObserver;
import media.vod.cloud.module.repository.CloudRepository;
import media.vod.cloud.module.repository.CloudStatusSource;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CloudDetailActivity extends MVVMBaseActivity<CloudDetailViewModel, ActivityCloudDetailBinding>
        implements View.OnClickListener {
    public ProgressDialog progressDialog;
    public static final int DEFAULT_MODE = 0;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_cloud_detail;
    }

    @Override
    public int getVariableId() {
        return DEFAULT_MODE;
    }


    @Override
    public void initView() {
        CloudInfo input = (CloudInfo) getIntent().getSerializableExtra("CloudInfo");
        // Without the extra, the title bar and the view model are left untouched. configUI still
        // wires the buttons and observers after this returns.
        if (input == null) {
            return;
        }

        ((ActivityCloudDetailBinding) binding).titleBar.setBackIcon(
                DrawableIds.c_ui_back_icon);
        ((ActivityCloudDetailBinding) binding).titleBar.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((ActivityCloudDetailBinding) binding).titleBar.setCenterTitle(StringIds.cloud_prof_title);

        ((CloudDetailViewModel) viewModel).cloudInfo.setValue(input);
    }

    @Override
    public void configUI(View root) {
        initView();

        ((ActivityCloudDetailBinding) binding).btnUpdate.setOnClickListener(this);
        ((ActivityCloudDetailBinding) binding).btnRemove.setOnClickListener(this);

        ((CloudDetailViewModel) viewModel).cloudInfo.observe(this, new CloudInfoObserver(this));
        ((CloudDetailViewModel) viewModel).progressState.observe(this, new DetailStateObserver(this));
        ((CloudDetailViewModel) viewModel).removeResult.observe(this, new RemoveResultObserver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_update) {
            CloudDetailViewModel vm = (CloudDetailViewModel) viewModel;
            // The account is read from the view model at click time, so the update uses whatever
            // value cloudInfo holds then.
            CloudInfo cloudInfo = vm.cloudInfo.getValue();
            // postValue applies the state on the main thread later, not during this call.
            vm.progressState.postValue(new StateResult<>(false, 0, ""));
            CloudRepository repository = CloudRepository.getInstance();
            // Status is checked on an io thread and the results come back on the main thread to
            // the update consumers. As with adding an account, the Disposable is ignored.
            new ObservableCreate<>(new CloudStatusSource(repository, cloudInfo, true, 0, 100))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateNextConsumer(vm), new UpdateErrorConsumer(vm),
                            new UpdateCompleteAction(vm), Functions.emptyConsumer());
        } else if (v.getId() == ViewIds.btn_remove) {
            // Nothing is removed here. Removal starts only from the positive button, whose
            // listener receives this activity; the cancel button is given no listener.
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(StringIds.cloud_delete_tip);
            dialog.setPositiveButton(StringIds.popup_confirmation_dialog_Positive, new RemoveConfirmListener(this));
            dialog.setNegativeButton(StringIds.cancel, null);
            dialog.show();
        }
    }
}
