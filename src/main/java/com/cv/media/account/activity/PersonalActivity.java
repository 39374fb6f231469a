/*
 * Hosts the personal account pages in a pager that follows the view model's selected index. A
 * FocusHighlightView attached to the activity draws the focus border. The border's background and
 * target depend on the selected page and on whether the focused view is, or sits inside, a
 * RecyclerViewTV. On any page but the first, back and D-pad left are first offered to the profile
 * service with the current page's item.
 */
package com.cv.media.account.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.DimenRes;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.adapter.AccountPagerAdapter;

@Route(path = "/account/p_personal")
public class PersonalActivity extends BasePersonalActivity {

    AccountPagerAdapter pagerAdapter;
    FocusHighlightView focusBorder;
    private Observer<Integer> pageObserver = this::onPageSelected;

    /**
     * Passing false jumps to the page without a smooth scroll.
     */
    private void onPageSelected(Integer index) {
        binding.pager.setCurrentItem(index, false);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_personal;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Keeps up to four pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(4);
        binding.pager.setAdapter(pagerAdapter);
        viewModel.getSelectedIndex().observe(this, pageObserver);
        // The insets are read once and applied to the border only for direct children of a
        // RecyclerViewTV.
        int insets = getResources().getDimensionPixelOffset(DimenRes.c_ui_sm_2);

        (focusBorder = new FocusHighlightView(this) {
            @Override
            public View resolveFocusTarget(View previous, View focus) {
                // On the first page, or when the selected index LiveData is null, the border
                // always gets the transparent box and follows the focused view.
                if (!(viewModel.getSelectedIndex() == null || viewModel.getSelectedIndex().getValue() == 0)) {
                    // A focused RecyclerViewTV hands the border to its first child; getChildAt(0)
                    // is null when the list has no children.
                    if (focus instanceof RecyclerViewTV) {
                        focusBorder.setBackground(null);
                        focusBorder.setBackgroundResource(DrawableRes.profile_bg_square_box_sel_transparent);
                        return ((RecyclerViewTV) focus).getChildAt(0);
                    }
                    // A direct child of a RecyclerViewTV gets the solid selection box with insets;
                    // any other focus gets the transparent box.
                    if (focus.getParent() instanceof RecyclerViewTV) {
                        focusBorder.setInsets(insets);
                        focusBorder.setBackground(null);
                        focusBorder.setBackgroundResource(DrawableRes.profile_bg_square_box_sel);
                        return focus;
                    }
                    focusBorder.setBackground(null);
                    focusBorder.setBackgroundResource(DrawableRes.profile_bg_square_box_sel_transparent);
                    return focus;
                }
                focusBorder.setBackground(null);
                focusBorder.setBackgroundResource(DrawableRes.profile_bg_square_box_sel_transparent);
                return focus;
            }

            @Override
            public void onFocusSettled(View focus) {
            }
        }).attachToActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back and D-pad left on a page other than the first reach the profile service. If it
        // returns true the key is consumed; otherwise normal handling continues.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && viewModel != null &&
                viewModel.getSelectedIndex().getValue() != 0) {

            if (ARouter.getInstance().navigation(IProfileService.class).handleKeyDown(
                    pagerAdapter.getItem(viewModel.getSelectedIndex().getValue()),
                    keyCode
            )) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only forwards to super; without setIntent, getIntent still returns the intent that started
     * the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
