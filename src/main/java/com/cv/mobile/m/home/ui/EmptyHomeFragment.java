/*
 * Placeholder tab used when a real fragment could not be built. When the root view is an
 * EmptyView, its button is labeled with guide_msg_next and calls loadHomeData on the host again.
 */
package com.cv.mobile.m.home.ui;

import android.view.View;

import com.cv.media.lib.mvx.base.BaseFragment;
import com.cv.mobile.c.ui.EmptyView;
import com.cv.mobile.m.home.R;

public class EmptyHomeFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.hot_empty_home_fragment;
    }

    @Override
    public void configUI(View v) {
        if (v instanceof EmptyView) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry only works inside HomeActivity; under any other host the tap does
                    // nothing.
                    if (getHostActivity() instanceof HomeActivity) {
                        ((HomeActivity) getHostActivity()).loadHomeData();
                    }
                }
            };
            EmptyView emptyView = (EmptyView) v;
            int btnResId = R.string.guide_msg_next;
            String btnRes = emptyView.getResources().getString(btnResId);
            emptyView.setEmptyBtn(clickListener);
            emptyView.setEmptyBtn(btnRes);
        }

    }
}
