/*
 * Handles the confirm button of the set-default dialog. It asks SubtitleManager2 to adjust the
 * chosen subtitle, using the account code, the normalized MAC and the player's current size. The
 * request runs on the io() scheduler. Its boolean result reaches SetDefaultSuccessAction and any
 * failure reaches SetDefaultErrorAction, both on the main thread.
 */
package com.cv.media.player.play.service;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import app.device.info2.NetworkMonitor;
import app.subtitle.manager.SubtitleManager;
import app.subtitle.manager.SubtitleManager2;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.player.PlayerContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class SetDefaultClickListener implements DialogInterface.OnClickListener {
    final SubtitleController controller;
    final SubtitleInfo subtitle;
    final PlayInfo playInfo;
    SetDefaultClickListener(SubtitleController controller,
                                   SubtitleInfo subtitle,
                                   PlayInfo playInfo){
        this.controller = controller;
        this.subtitle = subtitle;
        this.playInfo = playInfo;
    }
    @SuppressLint("CheckResult")
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Size is read at click time, not when the dialog was built. The same value goes to the
        // request as a decimal string and to the success action, which stores it on the subtitle.
        final long size = controller.listener.getSize();
        SubtitleManager2.getInstance()
                .adjustSubtitle(subtitle.getId(),
                        PlayerContext.getInstance().getAccountCode(),
                        NetworkMonitor.getInstance().getNormalizedMac(),
                        Long.toString(size)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SetDefaultSuccessAction(this, dialog, size) ,
                        new SetDefaultErrorAction(this));
    }
}
