package com.cv.media.account.activity;

public interface SetUpBoxActivityComponent {
    void injectSetUpBoxActivity(SetUpBoxActivity activity);
}
