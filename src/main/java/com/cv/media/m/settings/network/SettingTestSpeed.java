/*
 * Runs a network speed test from a single button, with the test logic in SpeedTestViewModel. The
 * base MVVM fragment builds the data binding from getLayoutId and getVariableId. loadData resets
 * the screen to idle (progress 0, "0%", start label), cancels any test in progress, then wires the
 * click and the running-state observer. Running true disables the button and shows the downloading
 * label; false re-enables it and restores the start label.
 */
package com.cv.media.m.settings.network;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.databinding.FragmentTestSpeedBinding;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.m.settings.viewmodel.SpeedTestViewModel;

public class SettingTestSpeed extends MVVMBaseFragment<SpeedTestViewModel, FragmentTestSpeedBinding> {

    private static final String TAG = SettingTestSpeed.class.getSimpleName();

    /**
     * The observer is tied to this fragment's lifecycle. It only receives values while the
     * fragment is started and is removed when the fragment is destroyed.
     */
    private void bindEvents() {
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.startTest();
            }
        });

        viewModel.getRunningLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Disabling clicks while running keeps a second test from being started on top of
                // the current one.
                if(aBoolean) {
                    binding.actionButton.setClickable(false);
                    binding.actionButton.setText(SettingsStringResources.velocity_downloading);
                }
                else {
                    binding.actionButton.setClickable(true);
                    binding.actionButton.setText(SettingsStringResources.velocity_start);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.settings_fragment_test_speed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // These values are the idle state. If the running LiveData already holds a value, the
        // observer added in bindEvents gets it once the fragment is active and may overwrite this
        // label.
        binding.actionButton.setText(SettingsStringResources.velocity_start);
        binding.speedProgress.setProgress(0);
        binding.currentSpeedUnit.setText("0%");

        // Cancelling before the listeners are bound means a stale run does not leave the button
        // stuck in its disabled, downloading state.
        viewModel.cancelTest();
        bindEvents();
    }
}
