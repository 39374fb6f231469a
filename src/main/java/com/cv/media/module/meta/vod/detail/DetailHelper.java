/*
 * Static helpers that turn a detail screen's play list into player-ready entries and start
 * playback. buildAndPlay copies each linked PlayInfo into a fresh PlayInfo. Each copy gets
 * buffering settings read from PreferenceStore and ad image URLs taken from the notify service's
 * play-ad notices. It then remaps the selected index into the shorter list and passes the result
 * through startPlay to the IPlayService route. The remaining helpers order audio languages by the
 * user's preference, flatten genre names into an array and record the tracked activities as a path
 * string, which buildAndPlay writes into the play metrics.
 */
package com.cv.media.module.meta.vod.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.dao.notice.Notice;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.c.interfaces.service.play.IPlayService;
import com.cv.media.server.model.Genre;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.PlayMetricInfo;
import com.cv.media.server.model.VodEntry;
import com.cv.media.lib.common_utils.activity.ActivityTracker;
import com.cv.media.lib.common_utils.locale.LocaleUtils;
import com.cv.media.lib.common_utils.thread.TaskRunner;
import com.cv.media.meta.vod.app.VodHelper;

import app.log.Logger;
import app.prefs.PreferenceStore;
import api.model.TvShowInfo;
import ui.image.ListUtils;
import app.pornhub.PornHubUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DetailHelper {
    public static final List<String> audioLanguages = Arrays.asList("EN", "ES", "PT",
            "ZH", "CN", "DE", "FR", "IT", "JP", "JA", "KR", "KO", "TH", "FI", "TL", "AF", "ZU",
            "OTHER");

    /**
     * Resolution labels, ordered from highest to lowest.
     */
    public static final List<String> resolutions = Arrays.asList("4K", "1080P",
            "720P", "480P");

    /**
     * Appends the local class name of each tracked activity in the tracker's order, with no
     * separator between names. Any exception stops the loop and returns whatever was appended so
     * far, which may be an empty string.
     */
    public static String getActivityPath() {
        StringBuilder buf = new StringBuilder();
        try {
            Iterator<Activity> it = ActivityTracker.INSTANCE.getActivities().toList().iterator();
            while (it.hasNext()) {
                Activity a = it.next();
                buf.append(a.getLocalClassName());
            }
        } catch (Exception e) {
            // ignore
        }
        return buf.toString();
    }

    /**
     * Names come out in list order. Null or empty input gives a zero-length array, never null, so
     * Arrays.toString in buildAndPlay prints "[]" rather than "null".
     */
    public static String[] getGenreNames(List<Genre> genres) {
        String[] genreStr = null;
        if (genres != null && genres.size() != 0) {
            genreStr = new String[genres.size()];
            int i = 0;
            for (Genre g : genres) {
                genreStr[i] = g.getName();
                i++;
            }
        } else {
            genreStr = new String[0];
        }
        return genreStr;
    }

    /**
     * Copies the set in its iteration order, moves the preferred language to the front (or EN when
     * the preference is absent) and then moves OTHER to the end. Example: iteration [FR, EN,
     * OTHER, DE] with preference DE gives [DE, FR, EN, OTHER].
     */
    public static List<String> sortLanguages(Set<String> languageSet) {
        Iterator<String> iterator = languageSet.iterator();
        List<String> languageList = new ArrayList<>();
        while (iterator.hasNext()) {
            languageList.add(iterator.next());
        }
        // The stored preference defaults to the device locale's language, and both are
        // upper-cased. Matching through contains and remove is case-sensitive, so the set's codes
        // must also be upper case to be moved.
        String preferLanguage = PreferenceStore.getInstance().getString("setting_audio_language",
                LocaleUtils.getLanguage().toUpperCase()).toUpperCase();
        if (languageList.contains(preferLanguage)) {
            languageList.remove(preferLanguage);
            languageList.add(0, preferLanguage);
        } else if (languageList.contains("EN")) {
            languageList.remove("EN");
            languageList.add(0, "EN");
        }
        if (languageList.contains("OTHER")) {
            languageList.remove("OTHER");
            languageList.add("OTHER");
        }
        return languageList;
    }

    /**
     * Removes null, empty and whitespace-only entries in place and returns the same list object.
     * Null input, or any Throwable while iterating, returns null.
     */
    private static ArrayList<String> filterNotNull(ArrayList<String> urls) {
        if (urls == null) {
            return null;
        }
        try {
            for (Iterator<String> it = urls.iterator(); it.hasNext(); ) {
                String url = it.next();
                if (org.apache.commons.lang3.StringUtils.trimToNull(url) == null) {
                    it.remove();
                }
            }
        } catch (Throwable t) {
            Logger.error("DetailHelper", "getNotNullList failed");
            t.printStackTrace();
            return null;
        }
        return urls;
    }

    /**
     * Delegates to the play service's YouTube URL check. In buildAndPlay a true result keeps the
     * URL and sets handleMore.
     */
    public static boolean isPlayable(String url) {
        return ARouter.getInstance().navigation(IPlayService.class).isYoutubeUrl(url);
    }

    /**
     * Ad URLs are rebuilt through ListUtils.buildImageUrls, stripped of blank entries, and
     * de-duplicated by the LinkedHashSet, which keeps the first-seen order.
     */
    public static void setAdUrls(PlayInfo info, ArrayList<String> urls) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        set.addAll(filterNotNull((ArrayList<String>) ListUtils.buildImageUrls(urls, null)));
        info.setPlayPauseAdUrls(new ArrayList<>(set));
    }

    /**
     * Returns early when the activity is already finishing, so the player is not started over a
     * closing screen.
     */
    private static void startPlay(Context context, PlayMetricInfo playMetric, ArrayList<PlayInfo> playList, int playIndex){
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        ARouter.getInstance().navigation(IPlayService.class).startPlay(activity, playMetric, playList, playIndex);
    }

    /**
     * The whole build runs inside a Runnable handed to TaskRunner.execute. index refers to
     * positions in playList and must be in range, or the get below throws before anything is
     * launched.
     */
    @SuppressLint("CheckResult")
    public static void buildAndPlay(final Context context,
        final ArrayList<PlayInfo> playList,
        final int index,
        final String displayModelTag,
        final PlayMetricInfo playMetricInfo,
        final TvShowInfo data,
        final VodEntry vodEntry) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Works on a shallow copy of the list. The selected entry is fetched by index and
                // later compared by reference against each element.
                List<PlayInfo> tmpPlayList = new ArrayList<>(playList);
                PlayInfo selectedPlayInfo = tmpPlayList.get(index);
                for (int i = 0; i < playList.size(); i++) {
                    Logger.info("play", "\n------>getResourceName() = " + playList.get(i).getResourceName());
                    Logger.info("play", "------>getResourceSite() = " + playList.get(i).getResourceSite());
                    Logger.info("play", "------>getResourceId() = " + playList.get(i).getResourceId() + "\n");
                }
                Logger.info("play", "\n------>playIndex = " + index);

                selectedPlayInfo.isTrailer();
                int selectedPlayListIndex = 0;
                ArrayList<PlayInfo> filteredList = new ArrayList<>(tmpPlayList.size());
                // Buffering is on only when the stored int is exactly 1. The default of 0 leaves
                // it off.
                boolean bufferingEnable = PreferenceStore.getInstance().getInt("buffering_enable", 0) == 1;
                String cipherKey = PreferenceStore.getInstance().getString("pm_config_buffer_size_key", "");
                // The cipher buffer size defaults to 512 when the preference is empty. A
                // non-numeric value makes Integer.valueOf throw NumberFormatException, which ends
                // the task without starting playback.
                int bufferSize = 512;
                if (!TextUtils.isEmpty(cipherKey)) {
                    bufferSize = Integer.valueOf(cipherKey);
                }
                // i counts positions in the unfiltered list. When it reaches index, the current
                // size of filteredList becomes the selected position. Example: [linked, unlinked,
                // linked] with index 2 gives 1. If the chosen entry is unlinked, the index lands
                // on the next linked entry, or one past the end if there is none.
                int i = 0;
                for (PlayInfo preInfo : tmpPlayList) {
                    if (index == i++) {
                        selectedPlayListIndex = filteredList.size();
                    }
                    // Only linked entries are copied; unlinked entries are left out of the played
                    // list entirely.
                    if (preInfo.isLinked()) {
                        PlayInfo info = new PlayInfo();
                        info.setVideoId(preInfo.getVideoId());
                        info.setRating(preInfo.getRating());
                        info.setTtid(preInfo.getTtid());
                        info.setSeason(preInfo.getSeason());
                        info.setEpisode(preInfo.getEpisode());
                        info.setTitle(preInfo.getTitle());
                        info.setTrailer(preInfo.isTrailer());

                        info.setPosterUrl(ListUtils.buildImageUrl(preInfo.getPosterUrl(), null));
                        if (data != null) {
                            info.setMasterBackdrop(data.getBackdrop());
                        }
                        // Both branches yield zero, so every entry, selected or not, starts from
                        // the beginning.
                        info.setResumeTime(selectedPlayInfo == preInfo ? 0 : 0L);
                        info.setVideoType(preInfo.getVideoType());
                        info.setLoadSubtitles(preInfo.isLoadSubtitles());
                        info.setDisplayMode(displayModelTag);
                        info.setBufferingEnable(bufferingEnable);
                        info.setLocalFile(preInfo.isLocalFile());
                        info.setAudioLanguage(preInfo.getAudioLanguage());
                        info.setPmCiperBufferSize(bufferSize);
                        info.setDecodeKey(preInfo.getDecodeKey());
                        info.setProtocol(preInfo.getProtocol());
                        info.setEngineCached(preInfo.isEngineCached());
                        info.setCDNCached(preInfo.isCDNCached());
                        info.setSavePath(preInfo.getSavePath());
                        info.setChannelHash(preInfo.getChannelHash());
                        info.setSize(preInfo.getSize());
                        info.setResolution(preInfo.getResolution());
                        info.setResourceId(preInfo.getResourceId());
                        info.setResourceAccount(preInfo.getResourceAccount());
                        info.setResourceSite(preInfo.getResourceSite());
                        info.setResourceName(preInfo.getResourceName());
                        // Feedback id falls back to ttid when the entry's own feedback id is
                        // empty.
                        info.setFeedBackId(TextUtils.isEmpty(preInfo.getFeedBackId()) ? preInfo.getTtid() : preInfo.getFeedBackId());
                        info.setGenre(preInfo.getGenre());
                        // extra1 is carried over only when the entry has a non-empty resource id.
                        if (!TextUtils.isEmpty(preInfo.getResourceId())) {
                            info.setExtra1(preInfo.getExtra1());
                        }
                        ArrayList<String> backdropUrls = new ArrayList<>();
                        info.setBackdropUrls(backdropUrls);
                        info.setPreload(true);

                        // A null URL, or one accepted by isPlayable or by the second URL check,
                        // sets handleMore to true. Any other URL is passed on unchanged with
                        // handleMore false.
                        if (preInfo.getUrl() == null) {
                            info.setUrl(null);
                            info.setHandleMore(true);
                        } else {
                            if (isPlayable(preInfo.getUrl())) {
                                info.setUrl(preInfo.getUrl());
                                info.setHandleMore(true);
                            } else {
                                if (PornHubUtils.isYouPornUrl(preInfo.getUrl())) {
                                    info.setUrl(preInfo.getUrl());
                                    info.setHandleMore(true);
                                } else {
                                    info.setUrl(preInfo.getUrl());
                                    info.setHandleMore(false);
                                }
                            }
                        }

                        // Get Ad
                        List<Notice> list = ARouter.getInstance().navigation(INotifyService.class).getPlayAdNotices();
                        // Ad notices are fetched again for each linked entry, and notices with an
                        // empty image are skipped. With no notices, setAdUrls is not called and
                        // the entry keeps no pause-ad URLs.
                        if (list != null && list.size() > 0) {
                            ArrayList<String> imageUrls = new ArrayList<>();
                            for (Notice groupPicInfo : list) {
                                if (!TextUtils.isEmpty(groupPicInfo.getImage())) {
                                    imageUrls.add(groupPicInfo.getImage());
                                }
                            }
                            setAdUrls(info, imageUrls);
                        }
                        filteredList.add(info);
                    }
                }
                // When the feature is on, the list is reversed and the index mirrored. Example:
                // size 3 with selected 0 becomes 2.
                if (VodHelper.isFeatureEnabled()) {
                    Collections.reverse(filteredList);
                    selectedPlayListIndex = filteredList.size() - selectedPlayListIndex - 1;
                }
                // Nothing is launched when no entry was linked. Otherwise the metrics get the
                // genre names, such as "[Drama, Comedy]", and the activity path before the player
                // starts.
                if (filteredList.size() > 0) {
                    if (null != playMetricInfo) {
                        if (null != data) {
                            playMetricInfo.setGenre(Arrays.toString(getGenreNames(data.getGenres())));
                        }
                        playMetricInfo.setPlayOpenPath(getActivityPath());
                    }
                    startPlay(context, playMetricInfo, filteredList, selectedPlayListIndex);
                }
            }
        });
    }
}
