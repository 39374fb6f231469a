/*
 * Handles the result of the cloud play-source request that PlayStartConsumer starts, and reads the
 * episode list, index, PlayInfo and presenter from that consumer. On success it stores the
 * returned sources on the presenter and picks the one that matches the episode's audio language,
 * falling back to "en" and then to the first source. It writes that source as JSON into the
 * PlayInfo and starts the episode. An empty result, or any unmapped error, shows a message and the
 * next-episode prompt. Error codes 800, 805 and 903 instead end the screen and clear the activity
 * stack.
 */
package com.cv.media.player.play.service;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.cloud2.ActivityStack;
import com.cv.media.m.player.util.ErrorMessages;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.cv.media.m.player.util.ServiceExpiredPrompt;

import app.net.model.ApiResult;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

import java.util.List;

/**
 * Holds no state of its own, since every input comes from the consumer's final fields, which its
 * constructor sets.
 */
class CloudSourceCallback implements SimpleCallback<ApiResult<CloudPlaySource>> {

    final PlayStartConsumer consumer;
    CloudSourceCallback(PlayStartConsumer consumer){
        this.consumer=consumer;
    }

    @Override
    public void onSuccess(ApiResult<CloudPlaySource> cloudPlaySourceResponse) {
        LoadingDialogManager.dismiss();
        // A null response, a null list and an empty list are all handled alike. The sources.get(0)
        // fallback below needs at least one entry.
        if (cloudPlaySourceResponse == null || cloudPlaySourceResponse.getResult() == null
                || cloudPlaySourceResponse.getResult().isEmpty()) {
            // For season 2, episode 5, the toast reads "S2E5, " followed by the localized failure
            // text.
            String error = String.format(
                    "S%dE%d, %s",
                    consumer.info.getSeason(),
                    consumer.info.getEpisode(),
                    AppContextHolder.getContext().getString(StringResIds.player_tip_play_episode_failed));
            ToastUtils.showTextWithDuration(
                    AppContextHolder.getContext(), error, PlayerDrawables.toast_err);
            consumer.presenter.showNextEpisodePrompt(
                    consumer.index,
                    consumer.episodes,
                    true,
                    null);
            return;
        }
        List<CloudPlaySource> sources=cloudPlaySourceResponse.getResult();
        consumer.presenter.sources=sources;
        // The language is read from the list entry at index, cast to PlayInfo, not from
        // consumer.info. The list must therefore hold PlayInfo objects.
        String audioLanguage = ((PlayInfo) consumer.episodes.get(consumer.index)).getAudioLanguage();
        if (org.apache.commons.lang3.StringUtils.isEmpty(audioLanguage)) {
            audioLanguage = "en";
        }

        // If no source matches the language, the first source in the response is used.
        CloudPlaySource source = PlaySourceHelper.selectSourceByLanguage(sources, audioLanguage);
        if (source == null) {
            source = sources.get(0);
        }
        consumer.info.setExtra1(JsonUtils.getGson().toJson(source));
        consumer.info.setAutoStart(consumer.autoStart);
        consumer.info.setResourceSite(source.getSite());

        // 如果没有对应语言的源，给toast提示

        if (!source.getVideoLangs().isEmpty()
                && !source.getVideoLangs().contains(audioLanguage.toLowerCase())
                && !source.getVideoLangs().contains(audioLanguage.toUpperCase())) {

            // This runs only when the source lists at least one language and holds neither the
            // lower- nor the upper-case form. So "en" is matched by "en" or "EN" but not by "En".
            ToastUtils.showTextWithDuration(
                    AppContextHolder.getContext(),
                    consumer.presenter.getString(StringResIds.no_current_auto_tips),
                    PlayerDrawables.toast_smile);
        }
        consumer.presenter.startPlayEpisode(consumer.episodes, consumer.index, consumer.callback);
    }

    @Override
    public void onError(Throwable e) {
        // If no view is bound, it returns at once and leaves the loading dialog as it is.
        if (!consumer.presenter.isViewBound()) {
            return;
        }
        LoadingDialogManager.dismiss();

        int errorCode = ErrorMessages.getErrorCode(e);
        // Any code other than 800, 805 or 903 ends the same way as an empty result: an error
        // message and the next-episode prompt.
        if (errorCode == 800) {
            ServiceExpiredPrompt.getExpiredPromptText(AppContextHolder.getContext());
            ((BasePlayView)consumer.presenter.getView()).finishWithError(consumer.activity);
            ActivityStack.getInstance().clearAll();
        } else if (errorCode == 805 || errorCode==903) {
            ((BasePlayView)consumer.presenter.getView()).showPlayFailure(consumer.activity);
            ActivityStack.getInstance().clearAll();
        } else {
            ErrorMessages.showError(e, AppContextHolder.getContext());
            consumer.presenter.showNextEpisodePrompt(
                    consumer.index,
                    consumer.episodes,
                    true,
                    null);
        }

    }

}
