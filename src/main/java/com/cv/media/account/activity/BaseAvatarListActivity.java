package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.AvatarListViewModel;
import com.cv.media.m.account.databinding.AvatarListBinding;

/**
 * Binds the AvatarList screen to its view model and layout binding types.
 */
abstract class BaseAvatarListActivity extends ComponentAvatarListActivity<AvatarListViewModel, AvatarListBinding> {
}
