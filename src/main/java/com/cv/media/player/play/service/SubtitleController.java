/*
 * Drives the subtitle features of one playback session, keying each SubtitleManager2 call in this
 * class by sessionId. bindPlayInfo registers that session with a SubtitleManager built from the
 * play info. The show and choose methods open dialogs and wire their callbacks back into the
 * session and into the PlayerListener, which also supplies context, position and size.
 * bindPlayInfo must run before the dialog methods find a session and before retryLoad has an
 * emitter to push to. release pauses and frees the session, drops the listener and dismisses the
 * dialogs this class still holds.
 */
package com.cv.media.player.play.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import app.log.Logger;
import app.toast.ToastUtils;
import app.common.settings.DialogBackEvent;
import app.common.settings.LanguagePreferences;
import app.common.callback.Callback;
import app.common.settings.SubtitleDialogCallback;
import app.net.model.BaseResponse;
import app.subtitle.manager.SubtitleManager;
import app.subtitle.manager.SubtitleManager2;
import app.subtitle.callback.ChooseListener;
import app.subtitle.callback.FeedbackListener;
import app.subtitle.callback.SubItemClickListener;
import app.subtitle.callback.SubItemSelectedListener;
import app.subtitle.callback.SubListFocusListener;
import app.subtitle.callback.SubListKeyListener;
import app.subtitle.callback.SubSelectedListener;
import app.subtitle.callback.SubVotedListener;
import app.subtitle.callback.SubtitleSession;
import app.subtitle.callback.SwitchListener;
import app.subtitle.caption.Caption;
import app.analytics.EventTracker;
import com.cv.media.c.interfaces.service.settings.IKeyMonitorService;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.subtitle.model.SubtitleQuery;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.tracker.Tracker;
import com.cv.media.player.ControlResourceIds;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerStyleIds;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.cloud.SubtitleReportService;
import com.cv.media.m.player.cloud.SubtitleReportServiceImpl;
import com.cv.media.m.player.play.dialog.SubShiftDialog;
import com.cv.media.m.player.play.listener.PlayerListener;
import com.cv.media.m.player.subtitle.local.LocalSubDialogFragment;
import com.cv.media.player.subtitle.newsub.SubDialogFragment;
import com.cv.media.m.player.subtitle.view.AdminSubtitleDialog;
import com.cv.media.m.player.util.ErrorMessages;

import io.reactivex.Observer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 字幕功能控制
 */
public class SubtitleController {
    /**
     * Log tag shared with the set-default actions.
     */
    static final String TAG = "j";
    /** session id for current play session */
    long sessionId = System.currentTimeMillis();
    /**
     * Subtitle list dialog created by showSubtitleDialog; null before that, and read by
     * SetDefaultSuccessAction to refresh its list.
     */
    AdminSubtitleDialog subtitleDialog;
    /** 用来重新加载字幕 */
    private ObservableEmitter<? super Integer> emitter;
    /**
     * Subscription to subtitleTimeout made by bindPlayInfo; release disposes it.
     */
    private Disposable disposable = null;
    /**
     * Sends the language setting in reportPlayback.
     */
    private SubtitleReportService reportService = new SubtitleReportServiceImpl();
    /**
     * Nothing happens at construction: the emitter is captured lazily on subscription, and timeout is
     * applied with a ten second argument.
     */
    private Observable<Integer> subtitleTimeout =
            Observable.create(
                            new ObservableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(ObservableEmitter<Integer> emitter) {
                                    // Runs synchronously inside each subscribe call, so after
                                    // bindPlayInfo subscribes, the field holds that subscription's
                                    // emitter, and a later subscription replaces it. RxJava's
                                    // timeout ends the stream with an error when no item arrives
                                    // within ten seconds of subscribing or of the previous item,
                                    // so each retry restarts the window.
                                    SubtitleController.this.emitter = emitter;
                                }
                            })
                    .timeout(10L, TimeUnit.SECONDS);
    // 缓存当前可选择的语言列表
    private List<String> langCodes;
    /**
     * Language value shown as selected. It is seeded from the saved subtitle language preference
     * when the list dialog opens and replaced on each language click.
     */
    private String selectedOption;
    /**
     * Package-visible because SetDefaultClickListener reads it. release sets it to null, so most
     * callbacks here check it before use.
     */
    PlayerListener listener;
    /**
     * Kept so release can dismiss the charset dialog if it is still open.
     */
    private AlertDialog charsetDialog = null;
    /**
     * Mirrors the pause and play requests from the shift dialog; read through isPaused.
     */
    private boolean paused = false;

    /**
     * Confirmation dialog of setDefaultSubtitle, kept so release can dismiss it.
     */
    private AlertDialog defaultDialog = null;
    /**
     * Shared back handler for the list dialog, the settings dialog and its report action; it
     * forwards each event to the listener when one is set.
     */
    private SubtitleDialogCallback dialogListener =
            new SubtitleDialogCallback() {
                @Override
                public void onEvent(DialogBackEvent callbackEvent) {
                    if (listener != null) {
                        listener.onDialogEvent(callbackEvent);
                    }
                }
            };
    /**
     * Turns a pair of subtitle id and offset into a save request; while it is null,
     * saveSubtitleShift only shows a notice.
     */
    private Function<Pair<String, Integer>, Observable<Boolean>> shiftOffsetSaver;

    /**
     * Reports the subtitle language setting of the video.
     */
    final void reportPlayback(PlayInfo info, String lang) {
        if (reportService == null) {
            return;
        }
        // Season and episode are sent as they are, and the video id as a decimal string. Success
        // is ignored; only a failure shows a toast with the error detail.
        reportService.reportSubtitlesSetting(
                String.valueOf(info.getVideoId()),
                info.getSeason(),
                info.getEpisode(),
                lang,
                new SimpleCallback<BaseResponse>() {
                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showTextWithDuration(AppContextHolder.getContext(),
                                "report error:" + ErrorMessages.getErrorMessage(t,
                                        AppContextHolder.getContext()),
                                PlayerDrawables.toast_err);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                    }
                });
    }
    /**
     * Reports a control change from the settings dialog, tagged with the play info's ids and
     * titles and the fixed source videoPlayback. It is skipped when there is no listener or play
     * info. Any exception from the tracker is logged, so it never reaches the dialog callbacks.
     */
    private void trackControlEvent(String tabTitle, String switchName, String switchValue) {
        if(listener == null ||  listener.getPlayInfo() == null) return;
        PlayInfo info = listener.getPlayInfo();
        try {
            Tracker.getService(EventTracker.class).reportVideoControl(
                    info.getTtid(), info.getSeason(), info.getEpisode(),
                    info.getTitle(), info.getVideoType(),"videoPlayback",
                    tabTitle, switchName, switchValue
            );
        } catch (Exception e) {
            Logger.error(TAG, "report video control menu view failed!!!");
            e.printStackTrace();
        }
    }

    /**
     * 显示字幕选择对话框.
     *
     * @param fm fragment manager
     */
    public void showSubtitleDialog(final FragmentManager fm, PlayInfo info) {
        // The dialog opens with values read from the session: its tracks, the getTrackCount value
        // passed as the index, and the isLoaded flag, plus the video size.
        ArrayList<SubtitleInfo> subtitles = SubtitleManager2.getInstance().getTracks(sessionId);
        int index = SubtitleManager2.getInstance().getTrackCount(sessionId);
        long size = info.getSize();
        boolean available = SubtitleManager2.getInstance().isLoaded(sessionId);
        selectedOption = LanguagePreferences.getInstance().getSubtitleLanguageCode(true);
        // Titles and codes are two parallel lists, and a click position indexes both. A logged-in
        // user gets one more entry appended to each, so with three resource entries, position 3
        // maps to the title 中文 and the code zh from Locale.CHINESE.
        List<String> langTitles = new ArrayList<>(
                Arrays.asList(AppContextHolder.getContext().getResources()
                        .getStringArray(ControlResourceIds.vod_subtitles_lang_title)));
        if(PlayerContext.getInstance().isLoggedIn()) langTitles.add("中文");
        langCodes = new ArrayList<>(Arrays.asList(AppContextHolder.getContext().getResources()
                .getStringArray(ControlResourceIds.vod_subtitles_lang_val)));
        if(PlayerContext.getInstance().isLoggedIn()) langCodes.add(Locale.CHINESE.getLanguage());
        // The callbacks below reach the new dialog through this field.
        subtitleDialog =
                AdminSubtitleDialog.newInstance(
                        fm,
                        new Bundle(),
                        subtitles,
                        index,
                        size,
                        available,
                        selectedOption,
                        langTitles
                );
        subtitleDialog.setItemClickListener(
                new SubItemClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onItemClick(final View v, final int position) {
                        // 加载字幕
                        final String language = langCodes.get(position);

                        // The player is told first; then the chosen value is recorded and a
                        // progress view is shown before any loading starts.
                        if (listener != null)  listener.onSubtitleChanging();
                        selectedOption = subtitleDialog.getSubSelectView().getLanguageValue(position);
                        subtitleDialog.getSubSelectView().showProcessLayout(true);
                        // Loading needs the session that bindPlayInfo registered.
                        if (SubtitleManager2.getInstance().getSession(sessionId) != null) {
                            // The language is stored on the session before loadTracks subscribes.
                            SubtitleManager2.getInstance().setLanguage(sessionId, language);
                            // Loading runs on the io() scheduler and results come back on the main
                            // thread, because the dialog's views are updated in the consumers.
                            SubtitleManager2.getInstance()
                                    .loadTracks(sessionId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new Consumer<ArrayList<SubtitleInfo>>() {
                                                @Override
                                                public void accept(
                                                        final ArrayList<SubtitleInfo> subtitleInfos) {
                                                    // On success, the progress view is hidden, the new
                                                    // tracks replace the list and focus returns to the
                                                    // clicked language button.
                                                    subtitleDialog.getSubSelectView().showProcessLayout(false);
                                                    subtitleDialog.getSubSelectView().setSubtitles(subtitleInfos);
                                                    subtitleDialog.getSubSelectView().setFocusToSelectedBtn(position);
                                                }
                                            },
                                            new Consumer<Throwable>() {
                                                @Override
                                                public void accept(final Throwable t) {
                                                    // On failure, only the progress view is hidden; the
                                                    // list keeps its old tracks and the error message is
                                                    // toasted.
                                                    t.printStackTrace();
                                                    subtitleDialog.getSubSelectView().showProcessLayout(false);
                                                    Logger.error(TAG, "get subtitles list error");
                                                    ToastUtils.showText(AppContextHolder.getContext(), t.getMessage());
                                                }
                                            });
                        }
                    }
                });
        subtitleDialog.setSubItemSelectedListener(
                new SubItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // Highlighting a row already moves the session's track index to that
                        // position.
                        SubtitleManager2.getInstance().setTrackIndex(sessionId, position);
                    }
                });
        subtitleDialog.setFocusListener(
                new SubListFocusListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus refreshes the session; losing focus does nothing.
                        if (hasFocus) {
                            SubtitleManager2.getInstance().refresh(sessionId);
                        }
                    }
                });

        // 点击字幕, 就加载当前字幕
        subtitleDialog.setSubSelectedListener(
                new SubSelectedListener() {
                    @Override
                    public void onSubSelected(int newIndex, int lastIndex) {
                        if (SubtitleManager2.getInstance().getSession(sessionId) != null) {
                            // selectRange reports whether the switch needs a load; only then is
                            // the loading bar shown and the player told. For example, moving from
                            // 2 to 5 logs Changed from subtitles[2] to new subtitles[5].
                            boolean needLoad =
                                    SubtitleManager2.getInstance()
                                            .selectRange(sessionId, newIndex, lastIndex);
                            if (needLoad) {
                                subtitleDialog.getSubSelectView().setLoadingBarVisible(true);
                                if (listener != null)  listener.onSubtitleChanging();
                                Logger.infoFormat(
                                        TAG,
                                        "Changed from subtitles[%d] to new subtitles[%d]",
                                        lastIndex,
                                        newIndex);
                            }
                        }
                    }
                });
        subtitleDialog.setSwitchListener(
                new SwitchListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The switch state goes straight to the session's enabled flag.
                        SubtitleManager2.getInstance().setEnabled(sessionId, isChecked);
                    }
                });
        subtitleDialog.setSubVotedListener(
                new SubVotedListener() {
                    @Override
                    public void onSubVoted(final SubtitleInfo subtitle, final int type) {
                        // A vote starts a download for that subtitle id with the vote type, and
                        // SubtitleFeedbackCallback reports the outcome as a toast.
                        SubtitleManager2.getInstance()
                                .startDownload(
                                        sessionId,
                                        subtitle.getId(),
                                        type,
                                        new SubtitleFeedbackCallback());
                    }
                });
        subtitleDialog.setSubListKeyListener(
                new SubListKeyListener() {
                    @Override
                    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                        // Key-up events are ignored; returning false leaves them to the dialog.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            return false;
                        }
                        // Digit keys on key-down are also passed to the key monitor service found
                        // through ARouter. False is still returned, so the dialog handles the key
                        // as well.
                        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            IKeyMonitorService service =
                                    ARouter.getInstance()
                                            .navigation(IKeyMonitorService.class);
                            service.onKey(v, keyCode, event);
                        }
                        return false;
                    }
                });
        // Back presses reach the player through dialogListener.
        subtitleDialog.setBackCallback(dialogListener);
    }

    /** 设置缺省字幕 */
    public void setDefaultSubtitle(PlayInfo playInfo) {
        // The subtitle to make default is the session's current selection. Without one, a toast
        // asks for a choice and nothing else happens.
        final SubtitleInfo subtitle = SubtitleManager2.getInstance().getSelected(sessionId);
        if (subtitle == null) {
            Logger.warn(TAG, "no subtitle selected, PlaySubtitlesInfo is null");
            ToastUtils.showTextWithDuration(AppContextHolder.getContext(),
                    "No subtitle is selected, please choose one first.", PlayerDrawables.toast_smile);
            return;
        }
        // A listener is needed for the dialog context; without one the call returns silently.
        if (listener == null) return;
        // The positive button hands this controller, the selected subtitle and the play info to
        // SetDefaultClickListener, which sends the request. Cancel only dismisses, and any dismiss
        // exception is printed.
        defaultDialog = new AlertDialog.Builder(listener.getContext(), PlayerStyleIds.transparent_dialog)
                .setMessage("Are you sure to set the subtitle as default")
                .setTitle("Confirm")
                .setPositiveButton("confirm", new SetDefaultClickListener(this, subtitle, playInfo))
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        defaultDialog.show();
    }

    /**
     * 选择用来播放的字幕文件
     *
     * @param fm fragmentManager
     */
    public void chooseLocalSubtitle(final FragmentManager fm) {
        LocalSubDialogFragment.show(
                fm,
                new Callback<File>() {
                    @Override
                    public void call(final File f) {
                        // The choice dialog lists these names, and the picked index selects the
                        // charset passed to loadFile.
                        final String[] charsets = {
                                "GBK",
                                "ISO-8859-1",
                                "US-ASCII",
                                "UTF-16",
                                "UTF-16BE",
                                "UTF-16LE",
                                "UTF-8"
                        };

                        // Without a listener there is no context for the dialog, and the picked
                        // file is dropped.
                        if (listener != null) {
                            // The -1 argument starts with no item checked, so nothing loads until
                            // the user picks one.
                            charsetDialog =
                                    new AlertDialog.Builder(listener.getContext())
                                            .setTitle("Choose Character Set")
                                            .setSingleChoiceItems(
                                                    charsets,
                                                    -1,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            String cs = charsets[which];
                                                            // The toast shows the file name, for example You
                                                            // select[movie.srt], start load..., and loadFile
                                                            // reports back through LocalSubtitleCallback.
                                                            ToastUtils.showText(
                                                                    AppContextHolder.getContext(),
                                                                    String.format(
                                                                            "You select[%s], start" + " load...",
                                                                            f.getName()));
                                                            SubtitleManager2.getInstance()
                                                                    .loadFile(
                                                                            sessionId,
                                                                            f,
                                                                            cs,
                                                                            new LocalSubtitleCallback());
                                                        }
                                                    })
                                            .create();
                            charsetDialog.show();
                        }
                    }
                });
    }

    public void shiftSubtitle(final FragmentManager fm) {
        // Shifting needs a session with a selected subtitle; otherwise only a No subtitle toast is
        // shown.
        if (SubtitleManager2.getInstance().getSession(sessionId) != null
                && SubtitleManager2.getInstance().getSelected(sessionId) != null) {
            SubShiftDialog dialog = SubShiftDialog.show(fm, new Bundle(), sessionId);
            // The shift dialog drives both the session and the player through this object.
            dialog.setPlayerControl(
                    new SubShiftDialog.PlayerControl() {
                        @Override
                        public void onShiftStep(int step) {
                            // Step values go to setSpeed unchanged; the settings dialog uses the
                            // same call for its time offset.
                            SubtitleManager2.getInstance().setSpeed(sessionId, step);
                        }

                        @Override
                        public void onShiftStart() {
                            // Subtitles are paused for the length of a shift and resumed when it
                            // ends.
                            SubtitleManager2.getInstance().pauseSubtitle(sessionId);
                        }

                        @Override
                        public void onShiftEnd() {
                            SubtitleManager2.getInstance().resumeSubtitle(sessionId);
                        }

                        @Override
                        public void seekTo(int stopPosition) {
                            // Seeking saves the stop position as the shift offset instead of
                            // moving the player.
                            saveSubtitleShift(stopPosition);
                        }

                        @Override
                        public int getCurrentPosition() {
                            // Without a listener the position is 0.
                            return listener != null ? listener.getCurrentPosition() : 0;
                        }

                        @Override
                        public void pause() {
                            // paused is updated even when no listener receives the call.
                            paused = true;
                            if (listener != null) {
                                listener.pause();
                            }
                        }

                        @Override
                        public void play() {
                            paused = false;
                            if (listener != null) {
                                listener.play();
                            }
                        }
                    });
        } else {
            ToastUtils.showText(AppContextHolder.getContext(), "No subtitle");
        }
    }

    /**
     * 显示字幕设置对话框
     *
     * @param fm fragmentManager
     */
    @SuppressLint("CheckResult")
    public void showSubtitleSettings(final FragmentManager fm) {
        // The settings dialog needs both a session and its source; otherwise a no subtitles toast
        // is shown.
        if (SubtitleManager2.getInstance().getSession(sessionId) != null
                && SubtitleManager2.getInstance().getSource(sessionId) != null) {
            // prepare runs before the tracks, the getTrackCount value and the source are read into
            // the fragment's arguments.
            SubtitleManager2.getInstance().prepare(sessionId);
            Bundle args = new Bundle();
            args.putSerializable(
                    "subtitlesInfos",
                    SubtitleManager2.getInstance().getTracks(sessionId));
            args.putInt("subtitlesIndex", SubtitleManager2.getInstance().getTrackCount(sessionId));
            args.putSerializable(
                    "playSubtitlesStatusInfo",
                    SubtitleManager2.getInstance().getSource(sessionId));
            final SubDialogFragment dialog = SubDialogFragment.show(fm, args);
            dialog.setBackListener(dialogListener);
            dialog.setListener(
                    new SubDialogFragment.PlayerListener() {
                        @Override
                        public void setSubtitleOn(final boolean on) {
                            // switch
                            SubtitleManager2.getInstance().setVisible(sessionId, on);
                            // Each setting change below is applied to the session first and then
                            // tracked; for example, switching off records subSwitch with off.
                            trackControlEvent("subtitles", "subSwitch", on?"on":"off");
                        }

                        @Override
                        public void setTimeOffset(final double time) {
                            // time offset
                            SubtitleManager2.getInstance().setSpeed(sessionId, time);
                            // The offset is tracked as String.valueOf text, so 1.5 becomes 1.5 and
                            // 2 becomes 2.0.
                            trackControlEvent("subtitles", "subTime", String.valueOf(time));
                        }

                        @Override
                        public void setFontSize(final int fontSize) {
                            // The player gets the size first, then the session through
                            // setEndIndex. Tracking names it with fontSizeName, so 2 becomes
                            // large.
                            if (listener != null) listener.setSubtitleFontSize(fontSize);
                            SubtitleManager2.getInstance().setEndIndex(sessionId, fontSize);
                            trackControlEvent("subtitles", "fontSize", fontSizeName(fontSize));
                        }

                        @Override
                        public void onSubtitleSelected(final SubtitleInfo info, final int index) {
                            // The player is told a change is coming before applyCaption switches
                            // to the picked subtitle. A null info is still applied but not
                            // tracked.
                            if (listener != null)  listener.onSubtitleChanging();
                            SubtitleManager2.getInstance().applyCaption(sessionId, info, index);
                            if(info != null)
                                trackControlEvent("subtitles", "subName", info.getFilename());
                        }

                        /**
                         * 选择语言.
                         *
                         * @param language   字幕语言
                         * @param valueIndex 字幕语言值数组中的位置索引
                         * @param consumer   结果回调
                         */
                        @Override
                        public void requestSubtitles(
                                final String language,
                                final int valueIndex,
                                final Observer<ArrayList<SubtitleInfo>> consumer) {
                            // The code comes from the resource array alone, without the Chinese
                            // entry that showSubtitleDialog appends, and valueIndex indexes it.
                            // Results go to the dialog's observer through searchSubtitles.
                            String code =
                                    Arrays.asList(
                                            AppContextHolder.getContext().getResources().getStringArray(ControlResourceIds.vod_subtitles_lang_val))
                                            .get(valueIndex);
                            if (listener != null)  listener.onSubtitleChanging();
                            SubtitleManager2.getInstance()
                                    .searchSubtitles(sessionId, language, code, consumer);
                            trackControlEvent("subtitles", "subLanguage", language);
                        }

                        @Override
                        public void setFontColor(final int color) {
                            // The color goes to the player twice, stored and applied, then to the
                            // session through setStartIndex, and is tracked by its fontColorName.
                            if (listener != null)  listener.setSubtitleColor(color);
                            if (listener != null) listener.applySubtitleColor(color);
                            SubtitleManager2.getInstance().setStartIndex(sessionId, color);
                            trackControlEvent("subtitles", "fontColor", fontColorName(color));
                        }

                        @Override
                        public void onReportClick() {
                            // Reporting closes the settings: the player hears that the dialog
                            // closed, the back handler receives SUBTITLES_DIALOG_BACK, then the
                            // fragment is dismissed.
                            if (listener != null)  listener.onSubtitleDialogClosed();
                            if (dialogListener != null) {
                                dialogListener.onEvent(DialogBackEvent.SUBTITLES_DIALOG_BACK);
                            }
                            dialog.dismiss();
                        }
                    });
            // The player learns the dialog is shown only after all callbacks are wired.
            if (listener != null)  listener.onSubtitleDialogShown();
        }else{
            ToastUtils.showText(AppContextHolder.getContext(), "no subtitles");
        }
    }

    public void resetSubtitle() {
        SubtitleManager2.getInstance().resetSubtitle(sessionId);
    }

    public boolean isEnabled() {
        return SubtitleManager2.getInstance().isReady(sessionId);
    }

    /**
     * 执行重新触发
     */
    public void retryLoad() {
        if (SubtitleManager2.getInstance().getSession(sessionId) != null) {
            // A retry is pushed only when the status reads Initial or matches the localized
            // subtitle error text, ignoring case; any other status is left alone.
            String status = SubtitleManager2.getInstance().getStatus(sessionId);
            if (status.equalsIgnoreCase("Initial")
                    || status.equalsIgnoreCase(
                            AppContextHolder.getContext().getString(StringResIds.pure_play_subtitle_err))) {
                // The emitter is the one bindPlayInfo subscribed; once its ten-second window has
                // closed, the retry is dropped.
                emitter.onNext(1);
            }
        }
    }

    public void resetSubtitleState() {
        SubtitleManager2.getInstance().cancelLoading(sessionId);
    }

    /**
     * 向外导出接口, 用来清空当前移除资源
     */
    public void release() {
        // stop & clean sub
        SubtitleManager2.getInstance().pauseSubtitle(sessionId);
        // The session is freed after being paused above. Clearing listener afterwards makes the
        // null-checked callbacks that arrive later skip the player.
        SubtitleManager2.getInstance().release(sessionId);
        this.listener = null;
        // Disposing ends the retry subscription, so later retryLoad pushes no longer trigger
        // loads.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Both dialogs are dismissed and cleared so neither stays open past release.
        if (charsetDialog != null) {
            charsetDialog.dismiss();
            charsetDialog = null;
        }
        if (defaultDialog != null) {
            defaultDialog.dismiss();
            defaultDialog = null;
        }
    }

    public SubtitleInfo getCurrentSubtitle() {
        return SubtitleManager2.getInstance().getSelected(sessionId);
    }

    /**
     * Brings the player's position to the subtitle session and the caption there to the player.
     */
    public void showCaption(int position) {
        SubtitleManager2.getInstance().setPosition(sessionId, position);
        Caption caption = SubtitleManager2.getInstance().getCaption(sessionId);
        if (listener != null) {
            // Line breaks become <br> because Html.fromHtml treats newlines as plain whitespace;
            // with no caption, the listener gets null.
            listener.onLocalSubtitleLoaded(caption == null ? null : Html.fromHtml(caption.content.replace("\n", "<br>")));
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public String getSubtitleStatus() {
        return SubtitleManager2.getInstance().getStatus(sessionId);
    }

    public int getSubtitleIndex() {
        return SubtitleManager2.getInstance().getTrackCount(sessionId);
    }

    public void saveSubtitleShift(int bufOffset) {
        // Without a saver, only a Coming soon toast is shown.
        if (shiftOffsetSaver == null) {
            ToastUtils.showText(AppContextHolder.getContext(), "Coming soon!");
            return;
        }
        try {
            SubtitleInfo curSub = getCurrentSubtitle();
            if (curSub != null) {
                // The pair holds the selected subtitle's id and the offset, for example (id, 1200)
                // for a stop position of 1200. The save runs on io() and its result is handled on
                // the main thread.
                shiftOffsetSaver
                        .apply(new Pair<>(curSub.getId(), bufOffset))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean data) {
                                        // True confirms with a toast; false and errors are logged
                                        // and shown as a failed commit.
                                        if (data) {
                                            ToastUtils.showText(
                                                    AppContextHolder.getContext(), "Subtitle shift bufOffset saved");
                                        } else {
                                            Logger.error(TAG, "save subtitle failed [false]");
                                            ToastUtils.showText(AppContextHolder.getContext(),
                                                    "Commit subtitle shift bufOffset failed");
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                        Logger.error(TAG, "save subtitle failed");
                                        ToastUtils.showText(AppContextHolder.getContext(),
                                                "Commit subtitle shift bufOffset failed");
                                    }
                                });
            } else {
                Logger.error(TAG, "current subtitle not exist");
            }
        } catch (Exception e) {
            // Exceptions thrown while building the request, such as from apply, are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Hook invoked first by bindPlayInfo with the same play info, before the session is built.
     */
    public void onPlayInfoUpdated(final PlayInfo playInfo) {
    }

    /**
     * Called by the presenter once the play info of a new episode is in place.
     */
    public void bindPlayInfo(final PlayInfo playInfo) {
        onPlayInfoUpdated(playInfo);
        // The query carries the ttid as it is, and the season, episode and video id as decimal
        // strings; for example, season 2 becomes 2.
        SubtitleQuery query = new SubtitleQuery();
        query.setTtid(playInfo.getTtid());
        query.setSeason(String.valueOf(playInfo.getSeason()));
        query.setEpisode(String.valueOf(playInfo.getEpisode()));
        query.setMetaId(String.valueOf(playInfo.getVideoId()));
        // The session is registered under sessionId. Its size is read from playInfo on each
        // getSize call, and admin mode follows the test-user flag.
        SubtitleManager2.getInstance().addSession(sessionId, new SubtitleManager(query, new SubtitleSession() {
            @Override
            public long getSize() {
                return playInfo.getSize();
            }

            @Override
            public boolean isAdminMode() {
                return PlayerContext.getInstance().isTestUser();
            }
        }));
        // retryLoad's emitter: each retry loads the subtitles of the session
        disposable = subtitleTimeout.subscribe(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer retry) {
                        // Each retry item reloads subtitles on the session registered above.
                        SubtitleManager2.getInstance().getSession(sessionId).loadSubtitles();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // Only the timeout or another stream error lands here; it is logged and
                        // the subscription ends.
                        Logger.info(TAG, "subtitle retry window closed");
                    }
                });
    }

    public void setListener(PlayerListener l) {
        this.listener = l;
    }

    /**
     * Names font sizes for tracking: 0 is small, 1 middle and 2 large, and any other value gives
     * an empty string.
     */
    private String fontSizeName(int fontSize){
        switch (fontSize){
            case 0: return "small";
            case 1: return "middle";
            case 2: return "large";
        }
        return "";
    }

    /**
     * Names colors for tracking: 0 is yellow, 1 white and 2 gray; for example, 3 gives an empty
     * string.
     */
    private String fontColorName(int fontColor){
        switch (fontColor){
            case 0: return "yellow";
            case 1: return "white";
            case 2: return "gray";
        }
        return "";
    }
    /**
     * Result of a local file load started in chooseLocalSubtitle; on success the player is handed
     * null rather than a caption.
     */
    public class LocalSubtitleCallback implements ChooseListener {
        @Override
        public void onFailure(final Throwable t) {
        }

        @Override
        public void onSuccess() {
            ToastUtils.showText(AppContextHolder.getContext(), "Local subtitle loaded");
            if (listener != null) {
                listener.onLocalSubtitleLoaded(null);
            }
        }
    }

    /**
     * Outcome of a vote download; success and failure each show their own localized toast.
     */
    public static class SubtitleFeedbackCallback implements FeedbackListener {
        @Override
        public void onSuccess() {
            // read strings.xml
            String tip =
                    AppContextHolder.getContext().getString(StringResIds.pure_play_feedback_submit);
            ToastUtils.showText(AppContextHolder.getContext(), tip);
        }

        @Override
        public void onFailure(final Throwable t) {
            String tip =
                    AppContextHolder.getContext().getString(StringResIds.pure_play_feedback_error);
            ToastUtils.showText(AppContextHolder.getContext(), tip);
        }
    }
}
