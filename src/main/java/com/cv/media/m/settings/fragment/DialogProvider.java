/*
 * Contract for building an Android Dialog from an integer dialog id.
 */
package com.cv.media.m.settings.fragment;

import android.app.Dialog;

public interface DialogProvider {
    Dialog createDialog(int dialogId);
}
