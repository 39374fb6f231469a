/*
 * Builds the avatar picker. initView turns each group of avatar ids into one AvatarLineView row
 * tagged with its index, keeps the row in avatarViews and adds it to the list layout. Choosing any
 * avatar closes the screen.
 */
package com.cv.media.account.activity;

import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.views.AvatarLineView;

import java.util.ArrayList;
import java.util.List;

public class AvatarListActivity extends BaseAvatarListActivity {

    List<List<Long>> avatarGroups;
    List<AvatarLineView> avatarViews;

    /**
     * Closes the screen; the selected id is not used here.
     */
    private void onAvatarSelected(long id) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_avatar_list;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {

        avatarViews = new ArrayList<>();
        // A null avatarGroups counts as empty, so no rows are added.
        for (int i = 0, n = avatarGroups == null ? 0 : avatarGroups.size(); i < n; i++) {
            AvatarLineView av = new AvatarLineView(this, avatarGroups.get(i), i);
            av.setOnAvatarSelectListener(this::onAvatarSelected);
            avatarViews.add(av);
            binding.avatarListLayout.addView(av);
        }
    }
}
