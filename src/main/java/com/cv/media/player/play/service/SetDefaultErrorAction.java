/*
 * Failure path of the set-default request: it prints and logs the error, then shows an error toast
 * made of the localized failure tip followed by the error detail in brackets.
 */
package com.cv.media.player.play.service;

import app.log.Logger;
import app.toast.ToastUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.util.ErrorMessages;

import io.reactivex.functions.Consumer;

class SetDefaultErrorAction implements Consumer<Throwable> {
    final SetDefaultClickListener clickListener;
    SetDefaultErrorAction(SetDefaultClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        Logger.error(SubtitleController.TAG, "fail to set default");
        // With a tip of X and a detail of Y, the message reads X[Y].
        String msg = String.format("%s[%s]",
                AppContextHolder.getContext().getString(StringResIds.player_tip_setting_failed),
                ErrorMessages.getErrorMessage(throwable, AppContextHolder.getContext()));
        ToastUtils.showTextWithDuration(AppContextHolder.getContext(), msg, PlayerDrawables.toast_err);
    }
}
