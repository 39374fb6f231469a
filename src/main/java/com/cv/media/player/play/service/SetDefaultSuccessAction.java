/*
 * Success path of the set-default request, run on the main thread with the server's boolean and
 * the size captured at click time. A true result confirms with a toast, closes the confirm dialog,
 * records the size on the subtitle, refreshes the session and any open subtitle list, and reports
 * the language. A false result does nothing.
 */
package com.cv.media.player.play.service;

import android.content.DialogInterface;

import app.toast.ToastUtils;
import app.subtitle.manager.SubtitleManager;
import app.subtitle.manager.SubtitleManager2;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.subtitle.view.AdminSubtitleDialog;

import io.reactivex.functions.Consumer;

class SetDefaultSuccessAction implements Consumer<Boolean> {
    final SetDefaultClickListener clickListener;
    final DialogInterface dialog;
    final long size;
    SetDefaultSuccessAction(SetDefaultClickListener clickListener, DialogInterface dialog, long size) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.size = size;
    }
    @Override
    public void accept(Boolean aBoolean) {
        if(aBoolean){
            ToastUtils.showTextWithDuration(AppContextHolder.getContext(),
                    AppContextHolder.getContext().getString(StringResIds.player_tip_setting), PlayerDrawables.toast_smile);
            // A failing dismiss is only printed, so the steps below still run.
            try {
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            clickListener.subtitle.setExtra(Long.toString(size));
            // refresh subtitles
            SubtitleManager2.getInstance().refresh(clickListener.controller.sessionId);
            //refresh view
            AdminSubtitleDialog dialog = clickListener.controller.subtitleDialog;
            if(dialog != null)
                dialog.getSubSelectView().setSubtitles(
                        SubtitleManager2.getInstance().getTracks(clickListener.controller.sessionId));
            // report
            clickListener.controller.reportPlayback(clickListener.playInfo, clickListener.subtitle.getLanguage());
        }
    }
}
