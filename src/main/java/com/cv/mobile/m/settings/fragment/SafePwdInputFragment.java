/*
 * Shows a password entry screen whose behaviour depends on an integer mode in the view model's
 * inputType LiveData. The mode starts at 1 when the launching intent's isSetPassword extra is true
 * and at 0 otherwise. initView wires the input view, action button and type observer, registers
 * the fragment as the hosting ScreenSaverActivity's back-press handler, and then sets the starting
 * mode. onDestroyView removes that registration.
 */
package com.cv.mobile.m.settings.fragment;

import android.view.View;

import com.cv.media.c.common.util.ClickUtils;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.mobile.m.settings.R;
import com.cv.mobile.m.settings.activity.ScreenSaverActivity;
import com.cv.mobile.m.settings.databinding.SettingsSafePwdInputLayoutFragmentBinding;
import com.cv.mobile.m.settings.viewmodel.SafePwdInputFragmentViewModel;

public class SafePwdInputFragment extends MVVMBaseFragment<SafePwdInputFragmentViewModel, SettingsSafePwdInputLayoutFragmentBinding>implements ScreenSaverActivity.BackPressCallback {
    @Override
    public int getLayoutId() {
        return R.layout.settings_safe_pwd_input_layout_fragment;
    }

    @Override
    public void initView() {
        // Everything below reads the activity's intent or registers with the activity, so nothing
        // is wired without a host.
        if(getActivity() == null){
            return;
        }
        boolean isSetPassword = getActivity().getIntent().getBooleanExtra("isSetPassword",false);//是否设置密码
        // The extra defaults to false, so a launch without it hides the hint and starts in mode 0.
        if(!isSetPassword){
            binding.hintView.setVisibility(View.GONE);
        }
        binding.pwdInputView.requestFocus();
        binding.pwdInputView.setOnInputListener(new SafePwdInputListener(this));

        binding.actionButton.setOnClickListener(new SafePwdInputClickListener(this));


        //监听类型改变
        viewModel.inputType.observe(this, new SafePwdInputTypeObserver(this));

        if(getActivity() instanceof ScreenSaverActivity){
            ((ScreenSaverActivity) getActivity()).backPressCallback = this;
        }

        //设置type
        if(isSetPassword){
            viewModel.inputType.setValue(1);
        }else{
            viewModel.inputType.setValue(0);
        }
    }

    @Override
    public int getVariableId() {
        return 33;
    }

    @Override
    public void onBack() {
        // Mode 0 leaves the app only on a press that isDoubleClick reports as a repeat and shows
        // the press-again message otherwise; mode 1 finishes the activity; mode 2 steps back to
        // mode 1 instead of leaving.
        int type = viewModel.inputType.getValue();
        if (type == 0){
            if (ClickUtils.isDoubleClick()) {
                if (getActivity() != null) {
                    getActivity().moveTaskToBack(false);
                    // The task goes to the background first, and SafePwdInputExitTask runs 300 ms
                    // later from the decor view's queue.
                    getActivity().getWindow().getDecorView().postDelayed(new SafePwdInputExitTask(this), 300L);
                }
            } else {
                b.w.a_2.J0(getContext(),getResources().getString(R.string.c_ui_click_again_exit), -1);
            }

        }else  if(type == 1){
            if(getActivity() != null){
                getActivity().finish();
            }
        }else if(type == 2){
            viewModel.inputType.setValue(1);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so the activity stops forwarding back presses to a fragment whose view is being
        // destroyed.
        if(getActivity() instanceof ScreenSaverActivity){
            ((ScreenSaverActivity) getActivity()).backPressCallback = null;
        }
        super.onDestroyView();
    }

}
