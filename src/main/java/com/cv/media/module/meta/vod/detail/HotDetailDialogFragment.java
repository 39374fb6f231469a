/*
 * Shows a side-panel dialog with the details of the media item held by the VodDetailHelper
 * singleton: title, rating, genres, tags, runtime, language, countries, uploader, cast and plot,
 * plus buttons for cache, favorite, rating and changing the source. onCreateView first looks up
 * the views, then wires their listeners, then fills them from the helper's TvShowInfo. For a
 * series it also fills a season grid, and picking a season shows its episodes, which are fetched
 * page by page on a worker thread when the season has none yet. The cache and favorite buttons
 * hand callbacks to the helper's toggleFavorite, and those callbacks update the button labels and
 * report stats. onResume can start an idle timer that dismisses the dialog after a set number of
 * seconds without a key press, and dismissing the dialog finishes a host VodDetailActivity.
 */
package com.cv.media.module.meta.vod.detail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.core.dao.enums.ActionType;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.c.interfaces.service.vod.VodUpdateCallback;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaTag;
import com.cv.media.server.model.MetaType;
import com.cv.media.server.model.VodEntry;
import com.cv.media.c.ui.view.ValorGridViewEx;
import com.cv.media.lib.common_utils.display.DensityUtils;
import com.cv.media.meta.R;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.cv.media.meta.vod.app.VodHelper;
import com.cv.media.m.meta.vod.detail.selector.EpisodeAdapter;
import com.cv.media.m.meta.vod.detail.selector.SeasonAdapter;
import com.cv.media.m.meta.vod.detail.selector.SelectorAdapter;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.stars.ui.activity.VodStarsActivity;
import com.cv.media.m.meta.vod.view.GenresView;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;

import api.model.Credits;
import api.model.CrewMember;
import api.model.DetailItem;
import api.model.MediaDetail;
import api.model.Season;
import api.model.TvShowInfo;
import api.client.MediaApi;
import app.core.base.data.net.error.ErrorMessages;
import app.net.model.ApiResult;
import app.analytics.HotTrackerEvents;
import app.log.Logger;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Registers the dialog under an ARouter path, so other modules can create it from that path
 * string.
 */
@Route(path = "/vod/detail_Dialog")
public class HotDetailDialogFragment extends DialogFragment {

    //Dialog layout
    TextView nameText;
    TextView ratingsText;
    GenresView genresView;
    ImageView nextImage;

    TextView tagTitle;
    LinearLayout tagsLayout;

    TextView runtimeText;
    TextView uploaderText;
    TextView languageText;
    TextView countryText;
    TextView starsText;
    TextView plotText;

    View buttonGroup;
    TextView cacheButton;
    TextView favoriteButton;
    TextView ratingButton;
    ImageView changeSourceImage;

    LinearLayout seriesLayout;
    TextView seasonNameText;
    ValorGridViewEx seasonGrid;

    LinearLayout episodeLayout;
    TextView episodeNameText;
    ValorGridViewEx episodeGrid;

    /**
     * Wall-clock time in milliseconds of the last key event. onResume sets it and its key listener
     * refreshes it, and the countdown interval compares the current time against it.
     */
    private long lastKeyTime;

    /**
     * Subscription of the idle countdown interval. It is non-null only between an onResume that
     * started a countdown and the next onPause.
     */
    private Disposable countdownDisposable;

    /**
     * Wires click and focus handlers. Every handler reads the current item from VodDetailHelper
     * when it runs, not when it is bound, so it always sees the item the helper holds at the time
     * of the click.
     */
    private void bindListeners() {

        // The ratings text takes the initial focus. When it loses focus, the listener below makes
        // it unfocusable and disabled, so D-pad navigation can never land on it again.
        ratingsText.requestFocus();
        ratingsText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ratingsText.clearFocus();
                    ratingsText.setFocusable(false);
                    ratingsText.setEnabled(false);
                }
            }
        });

        starsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Any failure here, such as a null meta item or meta type, is caught below and
                    // logged, and no screen opens.
                    TvShowInfo mediaMeta = VodDetailHelper.getInstance().getMetaInfo();
                    VodStarsActivity.openMoreStars(getActivity(),
                            VodHelper.mapMetaType(mediaMeta.getMetaType().name()), mediaMeta.getTitle(), "actors",
                            VodDetailHelper.getInstance().getVideoId(), CloudFileRef.IMDB, mediaMeta.getImdbId());
                } catch (Exception e) {
                    Logger.error("VodDetailDialogFragment", "open star error");
                }
            }
        });

        cacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Caching always acts on the first episode in the helper's list. If that list
                    // is empty, get(0) throws, the empty catch takes it, and the click does
                    // nothing.
                    toggleCache(VodDetailHelper.getInstance().getEpisodes().get(0));
                } catch (Exception e) {
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });

        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TvShowInfo mediaMeta = VodDetailHelper.getInstance().getMetaInfo();
                // The callback refreshes the rating button only while this dialog is still
                // showing, because the rating dialog can outlive it.
                VodDetailHelper.getInstance().showRatingDialog(getActivity(), mediaMeta,
                        VodDetailHelper.getInstance().getRating(), new VodUpdateCallback() {
                            @Override
                            public void onUpdated() {
                                if (getDialog() != null && getDialog().isShowing()) {
                                    updateRateUi();
                                }
                            }
                        });

                // The stat is reported when the rating dialog opens, not when a rating is
                // submitted. It is skipped when there is no meta item.
                if (mediaMeta != null) {
                    PlayStatsReporter.reportRating(mediaMeta.getMetaId2(), mediaMeta.getTitle());
                }
            }
        });

        changeSourceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodDetailHelper.getInstance().playManual(getActivity());
            }
        });

        genresView.setListener(new GenresView.GenreClickListener() {
            @Override
            public void onGenreClick(String genre, int position) {
                // The click position is used directly as an index into mediaMeta.getGenres(). An
                // out-of-range position or a null list throws, and the catch logs it instead of
                // crashing.
                try {
                    TvShowInfo mediaMeta = VodDetailHelper.getInstance().getMetaInfo();
                    openPlaylist(mediaMeta, mediaMeta.getGenres().get(position).getPlaylistId(),
                            mediaMeta.getGenres().get(position).getDisplayType(),
                            mediaMeta.getGenres().get(position).getSelectedItem());
                } catch (Exception e) {
                    Logger.error("VodDetailDialog", "genres click error");
                }
            }
        });

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * For the cache action, the helper's callback names are reused: onFavoriteAdded starts
     * caching and onFavoriteRemoved removes an existing cache entry.
     */
    private void toggleCache(final MediaDetail vodEntry) {
        // The helper decides between add and remove by asking isFavorite, then calls
        // onFavoriteAdded or onFavoriteRemoved on this callback.
        VodDetailHelper.getInstance().toggleFavorite(ActionType.CACHE,
                new VodDetailHelper.VodActionCallback() {
                    @Override
                    public boolean isFavorite(VodEntry album) {
                        // The cached state is read for the episode's own meta id, and the album
                        // argument is ignored.
                        return VodDetailHelper.getInstance().isCachedById(vodEntry.getMetaId());
                    }

                    @Override
                    public void onResult(boolean isCached) {
                        // getActivity() can be null once the fragment is detached. The resulting
                        // exception is swallowed and the label stays as it was, but the profile
                        // cache sync below still runs.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // A movie shows in-cache or not-in-cache. A series always
                                    // shows the generic cache label, because one label cannot
                                    // describe the cache state of many episodes.
                                    if (!VodDetailHelper.getInstance().isSeriesType()) {
                                        cacheButton.setText(isCached
                                                ? R.string.m_meta_vod_detail_btn_in_cache
                                                : R.string.m_meta_vod_detail_btn_not_in_cache);
                                    } else {
                                        cacheButton.setText(R.string.m_meta_btn_cache);
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                        ARouter.getInstance().navigation(IProfileService.class).syncCacheList();
                    }


                    @Override
                    public void setFavorite(VodEntry album, boolean isFavourite) {
                        // The cache state is stored as 1 or 0, and the account id is stamped only
                        // when the entry is being cached, never when it is cleared.
                        album.setCacheState(isFavourite ? 1 : 0);
                        if (isFavourite) {
                            album.setAccountId(ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getAccountId());
                        }
                    }

                    @Override
                    public boolean isLimitReached(VodEntry album) {
                        // Caching is never blocked by a limit check at this level.
                        return false;
                    }

                    @Override
                    public void onFavoriteRemoved(VodEntry album) {
                        // The label follows the real outcome. On success it switches to
                        // not-in-cache and a Remove stat is reported. On failure onResult(true)
                        // keeps the in-cache label and only an error toast is shown.
                        if (VodDetailHelper.getInstance().removeCached(vodEntry)) {
                            ToastUtils.showToastWithDuration(getActivity(),
                                    R.string.m_meta_vod_detail_removed_from_cache,
                                    R.drawable.toast_smile);
                            onResult(false);

                            MetaItem mediaItem = VodDetailHelper.getInstance().getMetaInfo();
                            if (mediaItem != null) {
                                PlayStatsReporter.reportCache(mediaItem.getMetaId2(),
                                        mediaItem.getTitle(),
                                        HotTrackerEvents.FavoriteAction.Remove);
                            }
                        } else {
                            ToastUtils.showToastWithDuration(getActivity(), R.string.m_meta_vod_detail_removed_from_cache_error,
                                    R.drawable.toast_err);
                            onResult(true);
                        }
                    }

                    @Override
                    public void onFavoriteAdded(VodEntry album) {
                        // Passing this callback lets playEpisode report the outcome through
                        // onResult, so the label changes only when the helper calls back, not
                        // here.
                        VodDetailHelper.getInstance().playEpisode(getActivity(), vodEntry, this);

                        MetaItem mediaItem = VodDetailHelper.getInstance().getMetaInfo();
                        if (mediaItem != null) {
                            PlayStatsReporter.reportCache(mediaItem.getMetaId2(),
                                    mediaItem.getTitle(),
                                    HotTrackerEvents.FavoriteAction.Add);
                        }
                    }
                });
    }

    private void toggleFavorite() {
        VodDetailHelper.getInstance().toggleFavorite(ActionType.FAVORITE,
                new VodDetailHelper.VodActionCallback() {
                    @Override
                    public boolean isFavorite(VodEntry album) {
                        // The favorite state comes from the album itself, where 1 means favorite
                        // and any other value means not.
                        return album.getFavoriteState() == 1;
                    }

                    @Override
                    public void onResult(boolean isFavourite) {
                        // Same pattern as in the cache callback: the label is changed on the UI
                        // thread, and a detached fragment just leaves it as it was.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (isFavourite) {
                                        favoriteButton.setText(
                                                R.string.vod_detail_btn_in_favorite);
                                    } else {
                                        favoriteButton.setText(
                                                R.string.vod_detail_btn_notin_favorite);
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void setFavorite(VodEntry album, boolean isFavourite) {
                        // Same stamping rule as for caching: state 1 or 0, with the account id set
                        // only when the item becomes a favorite.
                        album.setFavoriteState(isFavourite ? 1 : 0);
                        if (isFavourite) {
                            album.setAccountId(ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getAccountId());
                        }
                    }

                    @Override
                    public boolean isLimitReached(VodEntry album) {
                        return false;
                    }

                    @Override
                    public void onFavoriteRemoved(VodEntry album) {
                        // Unlike the cache path, the label switches to not-in-favorite right away,
                        // and the toast and Remove stat follow without checking how removeFavorite
                        // went.
                        VodDetailHelper.getInstance().removeFavorite(album);
                        onResult(false);
                        ToastUtils.showToastWithDuration(getActivity(),
                                R.string.vod_detail_removed_from_favorite,
                                R.drawable.toast_smile);

                        MetaItem mediaItem = VodDetailHelper.getInstance().getMetaInfo();
                        if (mediaItem != null) {
                            PlayStatsReporter.reportFavorite(mediaItem.getMetaId2(),
                                    mediaItem.getTitle(),
                                    HotTrackerEvents.FavoriteAction.Remove);
                        }
                    }

                    @Override
                    public void onFavoriteAdded(VodEntry album) {

                        // The label switches to in-favorite at once, right after addFavorite is
                        // called.
                        VodDetailHelper.getInstance().addFavorite(album, this);
                        onResult(true);

                        ToastUtils.showToastWithDuration(getActivity(),
                                R.string.vod_detail_added_to_favorite,
                                R.drawable.toast_smile);

                        MetaItem mediaItem = VodDetailHelper.getInstance().getMetaInfo();
                        if (mediaItem != null) {
                            PlayStatsReporter.reportFavorite(mediaItem.getMetaId2(),
                                    mediaItem.getTitle(),
                                    HotTrackerEvents.FavoriteAction.Add);
                        }
                    }
                });
    }

    /**
     * Formats seconds as hh:mm:ss when an hour or more, otherwise mm:ss. Negative input becomes
     * 00:00. For example, 3725 gives 01:02:05 and 125 gives 02:05. Locale.ENGLISH keeps the digits
     * ASCII on every device locale.
     */
    public static String formatDuration(long totalSec) {
        if (totalSec < 0) {
            totalSec = 0;
        }

        long sec = totalSec % 60;
        long min = (totalSec / 60) % 60;
        // Hours are not wrapped, so 90000 seconds gives 25:00:00.
        long hor = totalSec / 3600;
        if (hor > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hor, min, sec);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", min, sec);
        }
    }

    /**
     * Returns the actor names in list order. A null credits object or an empty or null actor list
     * gives an empty array. A null name stays null in its slot, and bindMediaMeta strips it out
     * when it builds the text.
     */
    private String[] getCastNames(Credits credits) {
        if (credits == null) {
            return new String[]{};
        }

        List<CrewMember> casts = credits.getActors();
        if (casts == null || casts.size() == 0) {
            return new String[]{};
        }

        String[] castNames = new String[casts.size()];
        int index = 0;
        for (CrewMember cast : casts) {
            castNames[index] = cast.getName();
            index ++;
        }
        return castNames;
    }

    /**
     * Joins names with a bare comma and no space, so US and UK give "US,UK". A null or empty list
     * gives the empty string.
     */
    private String joinCountryNames(List<DetailItem> countries) {
        if (countries == null || countries.size() == 0) {
            return "";
        }
        StringBuilder countryNames = new StringBuilder();
        for (int i = 0; i < countries.size(); i ++) {
            if (i == 0) {
                countryNames.append(countries.get(i).getName());
            } else {
                countryNames.append("," + countries.get(i).getName());
            }
        }
        return countryNames.toString();
    }

    /**
     * Only the label is bold. The span covers the characters from 0 up to the label's length, so
     * for "Runtime" and "02:05" it covers the seven letters of "Runtime" and not the space or the
     * value.
     */
    private SpannableString boldLabel(String label, String value) {
        SpannableString s = new SpannableString(label + " " + value);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    /**
     * Copies the helper's current meta item into the views. It runs last in onCreateView because
     * it may dismiss the dialog, and it needs every view bound beforehand.
     */
    @SuppressLint("CheckResult")
    private void bindMediaMeta() {

        TvShowInfo mediaMeta = VodDetailHelper.getInstance().getMetaInfo();
        // Without a meta item there is nothing to show, so the dialog closes at once and none of
        // the views are filled.
        if (mediaMeta == null) {
            dismiss();
            Logger.error("VoddetailDialog", "mediaMeta is null");
            return;
        }

        //关联电影名 + 简介
        nameText.setText(mediaMeta.getTitle());

        //电影评分
        ratingsText.setText((mediaMeta.getRating() >= 0) ? Double.toString(mediaMeta.getRating()) : "0.0");
        // Test accounts also see the IMDb id after the rating, separated by three spaces.
        if (ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isTestUser()) {
            ratingsText.setText(ratingsText.getText() + "   " + mediaMeta.getImdbId());
        }
        if (mediaMeta.getGenres() == null || mediaMeta.getGenres().size() == 0) {
            genresView.setVisibility(View.GONE);
        } else {
            genresView.setVisibility(View.VISIBLE);
            genresView.setGenres(VodDetailHelper.getInstance().getGenreNames(mediaMeta.getGenres()));
        }

        plotText.setText(mediaMeta.getPlot());

        bindTags(mediaMeta.getMediaTags());

        //update play time
        runtimeText.setText(boldLabel(getString(R.string.vod_runtime),
                formatDuration(mediaMeta.getRuntime())));

        languageText.setText(boldLabel(getString(R.string.vod_language), mediaMeta.getLanguage()));
        countryText.setText(
                boldLabel(getString(R.string.vod_country),
                        joinCountryNames(mediaMeta.getCountries())));
        uploaderText.setText(boldLabel(getString(R.string.vod_upload_by), mediaMeta.getUploader()));

        //set actor names
        String starNames = Arrays
                .toString(getCastNames(mediaMeta.getCasts()))
                .replace("[", "")
                .replace("]", "")
                .replace("null", "");

        if (TextUtils.isEmpty(starNames)) {
            starsText.setVisibility(View.GONE);
        } else {
            starsText.setVisibility(View.VISIBLE);
        }

        starsText.setText(starNames);

        // The button labels are set only when the helper has an album entry. Otherwise they keep
        // the text from the layout.
        VodEntry vodEntry = VodDetailHelper.getInstance().getAlbum();
        if (vodEntry != null) {
            if (vodEntry.favoriteState == 1) {
                favoriteButton.setText(R.string.vod_detail_btn_in_favorite);
            } else {
                favoriteButton.setText(R.string.vod_detail_btn_notin_favorite);
            }

            if (VodDetailHelper.getInstance().isSeriesType()) {
                cacheButton.setText(R.string.m_meta_btn_cache);
            } else {
                // The cache lookup runs on the io scheduler, and the label is set back on the main
                // thread. The Disposable is not kept, so the lookup is not cancelled when the
                // dialog closes.
                Observable
                        .just(1)
                        .map(new Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer integer) {
                                return VodDetailHelper.getInstance()
                                        .isCachedById(VodDetailHelper.getInstance().getVideoId());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isCached) {
                                if (isCached) {
                                    cacheButton.setText(
                                            R.string.m_meta_vod_detail_btn_in_cache);
                                } else {
                                    cacheButton.setText(
                                            R.string.m_meta_vod_detail_btn_not_in_cache);
                                }
                            }
                        });
            }
        }

        // loadSeasons(false) leads, through setupSeasonGrid and showEpisodes(..., !false), to
        // episode adapters built with showCacheStatus = true.
        if (VodDetailHelper.getInstance().isSeriesType()) {
            seriesLayout.setVisibility(View.VISIBLE);

            loadSeasons(false);

        } else {
            seriesLayout.setVisibility(View.GONE);
            episodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches every episode of a season on a new thread, one page at a time, each request blocking
     * until its callback has run. On success it stores the list on the season and hands the season
     * to the helper before running onSuccess. On error it toasts the message and runs onFail. The
     * episode list and onSuccess are applied on the UI thread.
     */
    private void loadAllEpisodes(Season season, Runnable onSuccess, Runnable onFail) {
        new Thread() {

            // Runs on the UI thread, because the error branch at the end of run posts it there.
            private void showError(Throwable[] error, Runnable onFail) {
                ToastUtils.showText(getActivity(), ErrorMessages.getMessage(error[0], getActivity()));

                if (onFail != null) {
                    onFail.run();
                }
            }

            @SuppressLint("CheckResult")
            public void run() {
                List<MediaDetail> episodes = new ArrayList<>();
                // One-element arrays act as mutable holders, so the anonymous consumers can write
                // results back to this thread.
                int[] totalSize = {0};
                int[] pageIndex = {1};
                boolean[] finished = {false};
                Throwable[] error = {null};
                // Each request asks for 300 items from page pageIndex, which counts up from 1.
                // With 650 episodes the totals grow 300, 600, 650, and the third page ends the
                // loop. The order is descending when VodHelper.isFeatureEnabled() returns true,
                // else ascending.
                while (!finished[0]) {
                    // A fresh latch per page makes this thread wait until the consumer or the
                    // error consumer for that page has counted down. The callbacks run on the main
                    // thread, so the main thread must stay free while this loop waits.
                    final CountDownLatch lock = new CountDownLatch(1);
                    MediaApi.getInstance().fetchLinkedMedia(
                                    VodDetailHelper.getInstance().getVideoId(),
                                    season.getMetaId(),
                                    VodHelper.isFeatureEnabled() ? "DESC" : "ASC",
                                    pageIndex[0]++,
                                    300
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ApiResult<MediaDetail>>() {
                                @Override
                                public void accept(ApiResult<MediaDetail> episodesResult) {
                                    episodes.addAll(episodesResult.getResults());
                                    totalSize[0] = episodesResult.getTotalCount();
                                    // The loop stops when enough items have arrived, or when the
                                    // last item has episode number 1 or lower, which is where a
                                    // descending list ends. An empty page makes get(size - 1)
                                    // throw inside this consumer, and RxJava routes that to the
                                    // error consumer below.
                                    if (episodes.size() >= totalSize[0] || episodes.get(episodes.size() - 1).getEpisode() <= 1) {
                                        finished[0] = true;
                                    }
                                    lock.countDown();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Any failure ends the loop after the current page. What was
                                    // gathered so far is dropped, because the error branch below
                                    // never stores the list.
                                    finished[0] = true;
                                    error[0] = throwable;
                                    lock.countDown();
                                }
                            });

                    try {
                        lock.await();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting is treated like a failed request.
                        finished[0] = true;
                        error[0] = e;
                    }
                }

                // If the host activity is gone, neither callback runs, so LoadingDialogManager is not
                // hidden by onFail.
                if (getActivity() == null) return;

                if (error[0] == null) {
                    HotDetailDialogFragment.this.getActivity().runOnUiThread(() -> {
                        season.setEpidodes(episodes);
                        VodDetailHelper.getInstance().loadEpisodes(season);
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    });
                } else {
                    HotDetailDialogFragment.this.getActivity().runOnUiThread(() -> {
                        showError(error, onFail);
                    });
                }
            }
        }.start();
    }

    /**
     * Looks up every view once. The season and episode panels use the same inner ids, so each
     * inner lookup is scoped to its own panel to get the right copy.
     */
    private void bindViews(View root) {
        nameText = (TextView) root.findViewById(R.id.tv_details_name);
        ratingsText = (TextView) root.findViewById(R.id.tv_details_ratings);
        genresView = (GenresView) root.findViewById(R.id.vGenres);
        nextImage = (ImageView) root.findViewById(R.id.ivNext);

        tagTitle = (TextView) root.findViewById(R.id.tv_tag);
        tagsLayout = (LinearLayout) root.findViewById(R.id.ll_tags);

        runtimeText = (TextView) root.findViewById(R.id.tv_details_runtime);
        uploaderText = (TextView) root.findViewById(R.id.tv_upload_by);
        languageText = (TextView) root.findViewById(R.id.tv_details_language);
        countryText = (TextView) root.findViewById(R.id.tv_details_country);
        starsText = (TextView) root.findViewById(R.id.tv_details_stars);
        plotText = (TextView) root.findViewById(R.id.tv_describe);

        buttonGroup = root.findViewById(R.id.layout_detail_button_group);
        cacheButton = (TextView)root.findViewById(R.id.b_details_cache);
        favoriteButton = (TextView) root.findViewById(R.id.b_details_favorite);
        ratingButton = (TextView) root.findViewById(R.id.b_details_ratings);

        changeSourceImage = root.findViewById(R.id.iv_changeSrc);

        seriesLayout = root.findViewById(R.id.details_key_series);
        seasonNameText = seriesLayout.findViewById(R.id.tv_season_name);
        seasonGrid = seriesLayout.findViewById(R.id.gv_details_key_grid_season);
        // A transparent selector hides the grid's default highlight, leaving item appearance to
        // the adapter.
        seasonGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        episodeLayout = root.findViewById(R.id.details_key_episode);
        episodeNameText = episodeLayout.findViewById(R.id.tv_season_name);
        episodeGrid = episodeLayout.findViewById(R.id.gv_details_key_grid_season);
        episodeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Binds the episode grid. A click plays the episode only if it is linked (linked == 1) or its
     * download has finished in the cache service. Otherwise it shows a no-connection toast.
     */
    private void setupEpisodeGrid(GridView grid, EpisodeAdapter adapter, boolean isCached) {
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                MediaDetail episode = (MediaDetail) adapter.getItem(position);

                boolean isLinked = episode.getLinked() == 1;
                // The cached state is read fresh from the cache service on each click, by meta id,
                // season and episode.
                boolean isCached = ARouter.getInstance().navigation(ICacheService.class)
                        .isFinished(episode.getMetaId2(), episode.getSeason(), episode.getEpisode());

                if (!isLinked && !isCached) {
                    ToastUtils.showToastWithDuration(getActivity(), R.string.vod_no_connected, R.drawable.toast_err);
                    return;
                }

                // playAuto receives the exact episode object at the clicked position of this
                // adapter.
                VodDetailHelper.getInstance().playAuto(getActivity(), episode);
            }
        });

        grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        grid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * Binds the season grid. A click makes that season current and shows its episodes, fetching
     * them first if the season holds none.
     */
    private void setupSeasonGrid(GridView grid, SeasonAdapter adapter, boolean isCached) {
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Runs after loadAllEpisodes succeeds. It reads the episode list back from the helper,
            // which loadAllEpisodes has just given the season through loadEpisodes, and hides the
            // loading dialog that the click showed.
            private void expandSeason(Season season, boolean isCached) {
                LoadingDialogManager.hide();

                showEpisodes(
                        VodDetailHelper.getInstance().getEpisodes(),
                        season,
                        !isCached
                );
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Season season = (Season) adapter.getItem(position);
                // The selection is marked with the season's number, not with the clicked position.
                adapter.setSelectedPosition(season.getSeasonNo());

                VodDetailHelper.getInstance().setCurrentSeason(season);
                // Episodes already stored on the season are reused, so clicking the same season
                // again makes no network request.
                if (season.getEpidodes().size() > 0) {
                    List<MediaDetail> episodes = VodDetailHelper.getInstance().loadEpisodes(season);
                    showEpisodes(episodes, season, !isCached);
                } else {
                    // The loading dialog is hidden on both outcomes: by expandSeason on success
                    // and by the fail runnable on error.
                    LoadingDialogManager.show(getActivity());
                    loadAllEpisodes(
                            season,
                            () -> { expandSeason(season, isCached); },
                            () -> { LoadingDialogManager.hide(); });
                }
            }
        });
    }

    private void showEpisodes(List<MediaDetail> mediaDetails, Season season, boolean isSelected) {
        updateEpisodePanel(mediaDetails, season, isSelected);
    }

    /**
     * A null or empty list hides the episode panel, so no stale grid remains visible from an
     * earlier season.
     */
    private void updateEpisodePanel(List<MediaDetail> mediaDetails, Season season, boolean isSelected) {

        if (mediaDetails == null || mediaDetails.size() == 0) {
            episodeLayout.setVisibility(View.GONE);
            return;
        }
        episodeLayout.setVisibility(View.VISIBLE);
        episodeNameText.setText(R.string.vod_episode);

        setupEpisodeAdapter(isSelected, mediaDetails);
    }

    /**
     * Each call builds a new adapter with its own shared state, replacing the grid's previous
     * adapter and item click listener.
     */
    private void setupEpisodeAdapter(boolean isSelected, List<MediaDetail> mediaDetails) {
        SelectorAdapter.SharedState state = new SelectorAdapter.SharedState();
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(getContext(), mediaDetails, state);
        // The selected position starts at -1, not at a valid index, and the flag passed in decides
        // whether the adapter shows cache status.
        state.selectedPosition = -1;
        state.adapters.add(episodeAdapter);
        state.showCacheStatus = isSelected;

        setupEpisodeGrid(episodeGrid, episodeAdapter, isSelected);
    }
    /**
     * Builds the season grid from the meta item's seasons, with a new shared selection state. It
     * is reached only from bindMediaMeta after the null check on the meta item.
     */
    private void loadSeasons(boolean isSelected) {

        TvShowInfo mediaMeta = VodDetailHelper.getInstance().getMetaInfo();

        SelectorAdapter.SharedState state = new SelectorAdapter.SharedState();
        SeasonAdapter seasonAdapter = new SeasonAdapter(getContext(), mediaMeta.getMetaId(),mediaMeta.getSeasons(), state);
        state.selectedPosition = -1;
        state.adapters.add(seasonAdapter);
        state.showCacheStatus = isSelected;

        setupSeasonGrid(seasonGrid, seasonAdapter, isSelected);
    }

    private void bindTags(List<MetaTag> tags) {
        // Old tag views are cleared first, so binding again does not stack up duplicates.
        tagsLayout.removeAllViews();

        if (tags == null || tags.isEmpty()) {
            tagTitle.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
            return;
        }

        tagTitle.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.VISIBLE);

        // At most three tags are shown. With five tags, three views are built, and the loop breaks
        // when count reaches 4.
        int maxCount = 3, count = 0;
        for (MetaTag label : tags) {
            count ++;
            if (count > maxCount) {
                break;
            }

            TextView tagView = new TextView(getContext());
            tagView.setBackground(getResources().getDrawable(R.drawable.selector_detail_tv_bg));
            tagView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tagView.getPaint().setAntiAlias(true);

            int color = getResources().getColor(R.color.white);
            tagView.setTextColor(color);
            tagView.setGravity(Gravity.CENTER);
            // Tag views are focusable in both modes, so a D-pad can move to them and press them.
            tagView.setFocusable(true);
            tagView.setFocusableInTouchMode(true);
            tagView.setText(label.getTagName());
            tagView.setId(View.generateViewId());
            // The view's tag holds the tag's playlist id, and the id is generated so it does not
            // clash with the ids of other views.
            tagView.setTag(label.getPlaylistId());
            tagView.getPaint().setTextSize(DensityUtils.dimenToPx(getContext(), R.dimen.c_ui_sm_19));

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

            tagView.setPadding(
                    DensityUtils.dimenToPx(getContext(), R.dimen.c_ui_sm_16), //left
                    DensityUtils.dimenToPx(getContext(), R.dimen.c_ui_sm_2), //top
                    DensityUtils.dimenToPx(getContext(), R.dimen.c_ui_sm_16), //right
                    DensityUtils.dimenToPx(getContext(), R.dimen.c_ui_sm_2)); //bottom

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        TvShowInfo mediaMeta = VodDetailHelper.getInstance().getMetaInfo();
                        openPlaylist(mediaMeta, label.getPlaylistId(), label.getDisplayType(), label.getSelectedItem());

                    } catch (Exception e) {
                        Logger.error("VodDetailDialog", "tag click error");
                    }
                }
            });

            // Each tag takes its own text width and the full height of the tags row.
            tagsLayout.addView(tagView, layoutParams);
        }
    }

    /**
     * Opens a list screen for a playlist. A negative playlist id returns without launching. The
     * display type and the selected item travel as strings in the extra map. Any exception, such
     * as a null meta type, is swallowed.
     */
    private void openPlaylist(TvShowInfo mediaMeta, long playlistId, String displayType, long selectedItem) {
        try {
            MetaItem mediaItem = new MetaItem();
            mediaItem.setMetaId(playlistId);
            if (mediaItem.getMetaId() < 0) {
                return;
            }

            mediaItem.setMetaType(MetaType.PLAYLIST);

            HashMap<String, String> mapExtra = new HashMap<>();
            mapExtra.put("displayType", displayType);
            mapExtra.put("selectedItem", String.valueOf(selectedItem));
            mediaItem.setExtra(mapExtra);

            // The meta type names are compared: a series opens the TV home category, and anything
            // else opens the movie home category.
            if (MetaType.SERIES.name().equals(mediaMeta.getMetaType().name())) {
                VodListActivity.launch(getActivity(), ListCategory.TV_HOME.name(), mediaItem);
            } else {
                VodListActivity.launch(getActivity(), ListCategory.MOVIE_HOME.name(), mediaItem);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows the helper's rating with a flame icon. It does nothing when there is no positive
     * rating, or when called before bindViews has set the button.
     */
    private void updateRateUi() {
        if (VodDetailHelper.getInstance().getRating() <= 0 || ratingButton == null) {
            return;
        }
        Log.d("HotDetail", "------>updateRateUi()");

        ratingButton.setText("" + VodDetailHelper.getInstance().getRating());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_rating_flame_white_solid);
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is given a 17dp
        // square before being set.
        drawable.setBounds(0, 0,DensityUtils.dpToPx(getActivity(),17), DensityUtils.dpToPx(getActivity(),17));
        ratingButton.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removes this instance from the manager before showing it again. Any failure, such as
            // a state-loss exception, is logged at debug level and the dialog is not shown.
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.debug("VodDetailDialogFragment", e.getLocalizedMessage());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why it is set here and not
        // in onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.CUIAlertDialogStyle);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Closing the panel also closes a host VodDetailActivity. Any other host stays open.
        try {
            if (getActivity() instanceof VodDetailActivity) {
                getActivity().finish();
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();

        // A countdown comes only from the "count_down_second" argument. Missing arguments or a
        // value of zero or less leave the dialog open until the user closes it.
        int countdown_second = 0;

        Bundle bundle = getArguments();
        if (bundle != null) {
            countdown_second = getArguments().getInt("count_down_second", 0);
        }

        if (countdown_second <= 0) {
            return;
        }

        // The timer starts from now, and every key event restarts it. Returning false lets the
        // dialog still handle the key normally.
        lastKeyTime = System.currentTimeMillis();
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    lastKeyTime = System.currentTimeMillis();
                    return false;
                }
            });
        }


        // Closes the dialog once no key was pressed for the given number of seconds
        final int seconds = countdown_second;
        // The first tick comes at once. Each onResume with a positive countdown starts one of
        // these intervals, and onPause stops it.
        countdownDisposable = Observable
                .interval(0, 2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (System.currentTimeMillis() - lastKeyTime > seconds * 1000) {
                            dismiss();
                                // Throwing from the tick consumer makes RxJava end the interval
                                // and pass the exception to the error consumer, which only logs
                                // it.
                                throw new RuntimeException("stop interval");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d("walden", "close detail dialog error : " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void onPause() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            // Clearing the field lets the next onResume start a fresh countdown.
            countdownDisposable = null;
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog window as a panel of fixed width from a dimension resource, at full
        // height, on the start edge, over a translucent black background. Any failure, such as a
        // missing dialog or activity, leaves the default window.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black70)));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = getResources().getDimensionPixelSize(R.dimen.c_ui_sm_523);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity= Gravity.START;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before the rating, the listeners and the metadata
        // can use them, and bindMediaMeta comes last because it may dismiss the dialog.
        View root = inflater.inflate(R.layout.m_meta_fragment_vod_detail, container);
        bindViews(root);
        updateRateUi();
        bindListeners();
        bindMediaMeta();

        return root;
    }
}
