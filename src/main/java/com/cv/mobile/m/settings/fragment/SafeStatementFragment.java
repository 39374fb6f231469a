/*
 * Shows the terms and conditions page in a WebView, choosing a Spanish, Portuguese or English page
 * under the view model's base URL by the current language. While its view exists, the fragment is
 * the ScreenSaverActivity's back-press handler. A back press leaves the app only when pressed
 * twice in a row, as judged by isDoubleClick.
 */
package com.cv.mobile.m.settings.fragment;

import b.w.a_2;

import com.cv.media.c.common.util.ClickUtils;
import com.cv.media.c.common.util.LanguageUtils;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.mobile.m.settings.R;
import com.cv.mobile.m.settings.activity.ScreenSaverActivity;
import com.cv.mobile.m.settings.databinding.SettingsSafeStatementLayoutFragmentBinding;
import com.cv.mobile.m.settings.viewmodel.SafeStatementFragmentViewModel;

public class SafeStatementFragment extends MVVMBaseFragment<SafeStatementFragmentViewModel, SettingsSafeStatementLayoutFragmentBinding>implements ScreenSaverActivity.BackPressCallback {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.settings_safe_statement_layout_fragment;
    }

    @Override
    public void initView() {
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl so it sees the first load. For example, language
        // "pt" loads baseUrl plus the pt.html path, and any code other than "es" or "pt", such as
        // "fr", falls through to en.html.
        binding.webView.setWebViewClient(new SafeStatementWebViewClient(this));
        // 按语言加载对应的条款页面,默认英文
        binding.webView.loadUrl("es".equals(LanguageUtils.getLanguage()) ? viewModel.getBaseUrl() + "/webconfig/hot_box/terms_and_conditions/es.html"
                : "pt".equals(LanguageUtils.getLanguage()) ? viewModel.getBaseUrl() + "/webconfig/hot_box/terms_and_conditions/pt.html"
                : viewModel.getBaseUrl() + "/webconfig/hot_box/terms_and_conditions/en.html");
        // Colour 0 is fully transparent, so whatever lies behind the WebView shows through the
        // page.
        binding.webView.setBackgroundColor(0);
        binding.actionButton.setOnClickListener(new SafeStatementClickListener(this));
        if(getActivity() instanceof ScreenSaverActivity){
            ((ScreenSaverActivity) getActivity()).backPressCallback = this;
        }
    }

    @Override
    public int getVariableId() {
        return 33;
    }

    @Override
    public void onBack() {
        if (ClickUtils.isDoubleClick()) {
            if (getActivity() != null) {
                // Sends the task to the background, then posts SafeStatementExitTask to run 300 ms
                // later.
                getActivity().moveTaskToBack(false);
                getActivity().getWindow().getDecorView().postDelayed(new SafeStatementExitTask(this), 300L);
            }
        } else {
            a_2.J0(getContext(),getResources().getString(R.string.c_ui_click_again_exit), -1);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view so back presses are not forwarded to a destroyed
        // fragment.
        if(getActivity() instanceof ScreenSaverActivity){
            ((ScreenSaverActivity) getActivity()).backPressCallback = null;
        }
        super.onDestroyView();
    }

}
