/*
 * Drives subtitles for one playing title: it fetches a page of subtitle entries, picks one,
 * downloads its file and hands it to a SubtitlePlayer, and sends ratings and watch time back. Most
 * network work runs as RxJava chains on the io scheduler, with results delivered on the Android
 * main thread. Those chains write the shared fields subtitles, currentSubtitle, currentIndex and
 * status from whichever thread they run on. loadSubtitles is the central path: with an empty list
 * it first calls loadSubtitlesList, otherwise it reuses the current entry; then fetchSubtitleFile
 * resolves a URL and downloadSubtitleBytes blocks until the bytes arrive. Watch-time ticks from
 * accumulateWatchTime are flushed by reportWatchedTime whenever the selection changes, and the
 * changed flag on subtitleSettings gates saveIfChanged.
 */
package app.subtitle.manager;

import android.text.TextUtils;

import app.common.settings.LanguagePreferences;
import app.common.settings.callback.ResultCallable;
import app.util.thread.ThreadUtils;
import app.log.Logger;
import app.subtitle.api.SubtitleApi;
import app.subtitle.caption.Caption;
import app.subtitle.callback.ChooseListener;
import app.subtitle.callback.FeedbackListener;
import app.subtitle.callback.LoadListener;
import app.subtitle.callback.SubtitleSession;
import app.subtitle.store.SubtitleStore;

import com.cv.media.dao.model.SubInfo;
import com.cv.media.subtitle.model.PagedResult;
import com.cv.media.subtitle.model.PlaySubtitlesStatus;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.subtitle.model.SubtitlePageRequest;
import com.cv.media.subtitle.model.SubtitleQuery;
import com.cv.media.subtitle.model.SubtitleRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;

public class SubtitleManager
{
    private static String logTag = "e";
    private SubtitleQuery videoInfo;
    /**
     * Takes the values "Initial", "Loading", "Loaded", "None" (empty list) and "Error"; it is set
     * from both io and main-thread callbacks.
     */
    private String status;
    /**
     * Replaced wholesale by each list fetch rather than appended to, so indexes into it are only
     * valid until the next loadSubtitlesList or refreshSubtitleList.
     */
    private ArrayList<SubtitleInfo> subtitles;
    private String videoTitle;
    private String videoSource;
    private String videoSeries;
    /**
     * Kept in step with currentSubtitle; loadSubtitles recomputes it with indexOf and falls back
     * to 0 when the entry is no longer in the list.
     */
    private int currentIndex;
    private SubtitleInfo currentSubtitle;
    private PlaySubtitlesStatus subtitleSettings;
    /**
     * Entry that resetSubtitlePriority flags as the priority one; null means no priority entry has
     * been chosen, and list refreshes and resets clear it.
     */
    private SubtitleInfo priorSubtitle;
    private int priorIndex;

    /**
     * Maps (page number, page size, query) to a page of results; rebuilt by buildPageFetcher
     * whenever the list is refreshed or reset.
     */
    private io.reactivex.functions.Function<Triple<Integer, Integer, SubtitleQuery>, Observable<PagedResult<ArrayList<SubtitleInfo>>>> listCallback;
    private io.reactivex.functions.Function<String, Observable<String>> urlCallback;
    private io.reactivex.functions.Function<Triple<String, Integer, Integer>, Observable<Boolean>> feedbackCallback;
    private SubtitlePlayer subPlayer;
    private SubtitleSession subtitleSession;
    /**
     * Wall-clock millis of the previous accumulateWatchTime tick; 0 means no baseline yet, so the
     * next tick only records the time.
     */
    private long lastTiming;
    /**
     * Milliseconds of watch time gathered since the last report; consumeWatchedMillis hands it out
     * and zeroes it.
     */
    private long pendingCount;
    /**
     * Records the last state requested through setTimerEnabled, not whether the player actually
     * started.
     */
    private boolean timerState;
    private LoadListener loadListener;
    private FeedbackListener feedbackListener;

    /**
     * The session of one playing title: its list is searched for videoInfo in the preferred
     * language, its files are fetched from /api/st/get/v2, and votes and watch time go to
     * /api/st/adjust/v1.
     */
    public SubtitleManager(SubtitleQuery videoInfo, SubtitleSession subtitleSession) {
        this.videoInfo = videoInfo;
        this.subtitleSession = subtitleSession;
        videoTitle = videoInfo.getTtid();
        // Joined with videoTitle and videoSource in loadSubtitlesList to build the videoId stamped
        // on every fetched entry.
        videoSeries = videoInfo.getSeason() + videoInfo.getEpisode();
        videoSource = videoInfo.getMetaId();
        status = "Initial";
        subtitles = new ArrayList<>();
        subtitleSettings = new PlaySubtitlesStatus();
        subPlayer = new SubtitlePlayer();
        // A null language makes requestSubtitlesPage fall back to the stored subtitle language
        // preference.
        listCallback = buildPageFetcher(null);
        // The "id=<id>&" shape is what parseSubId later cuts the id back out of; for id 42 the URL
        // is "/api/st/get/v2?id=42&".
        urlCallback = id -> Observable.just("/api/st/get/v2?id=" + id + "&");
        // Sends the triple's left value as the subtitle id and its middle value as a string, with
        // user and device ids read from the SubtitleManager2 singleton at call time.
        feedbackCallback = feedback -> SubtitleManager2.adjustSubtitle(feedback.getLeft(),
                SubtitleManager2.getInstance().getListener().getSource().getUserId(),
                SubtitleManager2.getInstance().getListener().getSource().getDeviceId(),
                String.valueOf(feedback.getMiddle()));
        // currentSubtitle is still null here, so subtitleSettings starts with no subtitle info and
        // saveIfChanged skips saving until one is loaded.
        initSubtitleState();
    }


    // PRIVATE METHODS

    private io.reactivex.functions.Function<Triple<Integer, Integer, SubtitleQuery>, Observable<PagedResult<ArrayList<SubtitleInfo>>>> buildPageFetcher(String language) {
        // The language is captured now, while the triple is supplied per request by
        // loadSubtitlesList.
        return pageModels -> requestSubtitlesPage(language, pageModels);
    }

    private Observable<PagedResult<ArrayList<SubtitleInfo>>> requestSubtitlesPage(String language, Triple<Integer, Integer, SubtitleQuery> pageTriple) { //online
        // A null or blank language argument defers to the stored preference; anything else is used
        // as given before the filtering below.
        String targetLanguage= StringUtils.trimToNull(language)==null?
                LanguagePreferences.getInstance().getSubtitleLanguageCode(true)
                :language;
        // Chinese is allowed only when a session exists and is in admin mode; otherwise, as with a
        // missing session, the request falls back to English.
        if(StringUtils.equalsIgnoreCase(targetLanguage, Locale.CHINESE.getLanguage())) {
            if (subtitleSession != null) {
                if (!subtitleSession.isAdminMode()) {
                    targetLanguage = Locale.ENGLISH.getLanguage();
                }
            } else {
                targetLanguage = Locale.ENGLISH.getLanguage();
            }
        }else if(StringUtils.isEmpty(targetLanguage)||
                !(StringUtils.equalsIgnoreCase(targetLanguage, Locale.ENGLISH.getLanguage())
                ||StringUtils.containsIgnoreCase(targetLanguage, "pt")
                ||StringUtils.containsIgnoreCase(targetLanguage, "es")))
            targetLanguage= Locale.ENGLISH.getLanguage();
        // Sent as the request's extra field, so "-1" means no session was supplied.
        long size = subtitleSession != null ? subtitleSession.getSize() : -1;

        SubtitlePageRequest pageRequestModel = new SubtitlePageRequest();
        pageRequestModel.setAppType(SubtitleManager2.getInstance().getListener().getSource().getAppType());
        pageRequestModel.setAppVer(SubtitleManager2.getInstance().getListener().getSource().getAppVer());
        pageRequestModel.setDid(SubtitleManager2.getInstance().getListener().getSource().getDeviceId());
        pageRequestModel.setUid(SubtitleManager2.getInstance().getListener().getSource().getUserId());
        pageRequestModel.setEpisode(videoInfo.getEpisode());
        pageRequestModel.setExtra(String.valueOf(size));
        pageRequestModel.setLanguage(targetLanguage);
        pageRequestModel.setSeason(videoInfo.getSeason());
        pageRequestModel.setTtid(videoInfo.getTtid());
        pageRequestModel.setType(SubtitleManager2.getInstance().getListener().getSource().getType());
        // Page number and size come from the triple's left and middle values; loadSubtitlesList
        // always asks for page 1 with 100 entries.
        pageRequestModel.setPageId(Integer.toString(pageTriple.getLeft()));
        pageRequestModel.setPageSize(Integer.toString(pageTriple.getMiddle()));
        Logger.info(logTag, "getSubtitlesListCallback pageRequestModel:" + pageRequestModel.toString());
        Observable<PagedResult<ArrayList<SubtitleInfo>>> searchResultObservable = null;
                   try {
                       searchResultObservable= SubtitleApi.getInstance().searchSubtitles(pageRequestModel);
                   } catch (Exception e) {
                       Logger.error(logTag, "get subtitles file list Failed!!!");
                       e.printStackTrace();
                   }
        // Is null when searchSubtitles throws, because the exception is only logged.
        return searchResultObservable;
    }

    /**
     * Used by loadSubtitles when the list is empty: it fetches the list and emits the entry to
     * load next.
     */
    private Observable<SubtitleInfo> resolveFirstSubtitle() {
        return loadSubtitlesList()
                .flatMap(new io.reactivex.functions.Function<ArrayList<SubtitleInfo>, ObservableSource<SubtitleInfo>>() {
                    @Override
                    public ObservableSource<SubtitleInfo> apply(ArrayList<SubtitleInfo> noCacheSubtitleInfos) {
                        Logger.debug(logTag, "loadSubtitlesList......." + noCacheSubtitleInfos.toString());
                        subtitles = noCacheSubtitleInfos;
                        // An empty result sets status to "None" and fails the chain, so
                        // loadSubtitles reports onLoadFailed.
                        if (subtitles.size() == 0) {
                            status = "None";
                            return Observable.error(new RuntimeException("subtitle is null"));
                        } else {
                            // Keeps an already chosen subtitle across a refetch; otherwise takes
                            // the entry at currentIndex, which resetSubtitles sets to 0.
                            if (currentSubtitle == null) {
                                return Observable.just(subtitles.get(currentIndex));
                            } else {
                                return Observable.just(currentSubtitle);
                            }
                        }
                    }
                });
    }

    /**
     * Cuts out the text between the first "=" and the next "&"; for "/api/st/get/v2?id=42&" that
     * is "42", and a URL without a following "&" makes substring throw, leaving "".
     */
    private String parseSubId(String subtitlesUrl) {
        String id = "";
        int beginIndex = subtitlesUrl.indexOf("=");
        int endIndex = subtitlesUrl.indexOf("&", beginIndex);
        try {
            id = subtitlesUrl.substring(beginIndex + 1, endIndex);
        } catch (Exception ignored) {
            Logger.errorFormat(logTag, "parse subId failed in %s", subtitlesUrl);
        }
        return id;
    }

    /**
     * Zeroing lastTiming as well means the next accumulateWatchTime tick only sets a new baseline,
     * so time between the report and that tick is not counted.
     */
    private long consumeWatchedMillis() {
        long watched = this.pendingCount;
        lastTiming = 0;
        pendingCount = 0;
        return watched;
    }

    private void sendDurationFeedback(String id, int duration) {
        if (feedbackCallback == null) {
            Logger.info(logTag, "None subtitles feedback callback. Ignore it");
            return;
        }
        // Durations under one second reach here as 0 after reportWatchedTime's integer division
        // and are dropped.
        if (duration == 0) {
            Logger.info(logTag, "Subtitles feedback duration is 0.Ignore it");
            return;
        }

        // The middle value 0x05 is what feedbackCallback sends as the level string; the duration
        // in the right slot is only used in the log message.
        Observable.just(new org.apache.commons.lang3.tuple.ImmutableTriple<>(id, 0x05, duration))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(feedbackCallback)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean _1) {
                        Logger.infoFormat(logTag, "Sent[%s] SubtitlesDurationFeedback [%d] seconds", id, duration);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable _1) {
                        _1.printStackTrace();
                        Logger.errorFormat(logTag, "Error in sending[%s] SubtitlesDurationFeedback", id);
                    }
                });
    }

    /**
     * Blocks the calling thread on a latch until the download emits a response or an error, so it
     * must run off the main thread; fetchSubtitleFile reaches it from the player's callable.
     */
    private byte[] downloadSubtitleBytes(String subtitlesUrl) throws InterruptedException {
        long requestTime = System.currentTimeMillis();
        String subId = parseSubId(subtitlesUrl);
        // Returns null without a request when the URL carries no id.
        if (TextUtils.isEmpty(subId)) {
            return null;
        }
        Logger.infoFormat("subtitlesUrl: %s, subId: %s", subtitlesUrl, subId);
        CountDownLatch latch = new CountDownLatch(1);
        SubtitleRequest subtitleRequest = new SubtitleRequest();
        subtitleRequest.setId(subId);
        subtitleRequest.setUid(SubtitleManager2.getInstance().getListener().getSource().getUserId());
        subtitleRequest.setDid(SubtitleManager2.getInstance().getListener().getSource().getDeviceId());
        subtitleRequest.setAppType(SubtitleManager2.getInstance().getListener().getSource().getAppType());
        subtitleRequest.setAppVer(SubtitleManager2.getInstance().getListener().getSource().getAppVer());
        // One-element array so the lambda can hand the bytes back to this method.
        byte[][] result = {null};
        SubtitleApi.getInstance().downloadSubtitle(subtitleRequest).subscribe(response -> {
            // A null response releases the latch with result still null.
            if (response == null) {
                Logger.infoFormat(logTag, "download and save subtitle time:[%d ms]", System.currentTimeMillis() - requestTime);
                latch.countDown();
                return;
            }
            try {
                try {
                    result[0] = this.readStream(response.byteStream());
                } catch (Exception e) {
                    Logger.errorFormat(logTag, "convert stream failed, %s", subtitlesUrl);
                    e.printStackTrace();
                }
            } finally {
                Logger.infoFormat(logTag, "download and save subtitle time:[%d ms]", System.currentTimeMillis() - requestTime);
                latch.countDown();
            }
        }, ex -> {
            // Releases the waiting thread on error; the method then returns null.
            latch.countDown();
            Logger.errorFormat(logTag, "download subtitle failed, %s", subtitlesUrl);
            ex.printStackTrace();
        });
        latch.await();
        return result[0];
    }

    private Observable<String> fetchSubtitleFile(SubtitleInfo subInfo, String charSet) {
        Logger.info(logTag, "fetchSubtitlesFile charSet:" + charSet + ",subInfo:" + subInfo.toString());
        // Unreachable with the constructor shown, which always sets urlCallback, unless that field
        // is cleared elsewhere.
        if (urlCallback == null) {
            Logger.error(logTag, "Should configure subtitlesUrlCallback with subtitlesListCallback configured");
            return Observable.error(new RuntimeException("Should configure subtitlesUrlCallback with subtitlesListCallback configured"));
        }
        if (subtitles.isEmpty()) {
            Logger.info(logTag, "None subtitles loaded. Ignore it");
            return Observable.error(new RuntimeException("None subtitles loaded. Ignore it"));
        }
        // Resolves the URL on the io scheduler, pauses any running playback, then uploads to the
        // player with a callable that downloads the bytes.
        return Observable.just(subInfo.getId()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(urlCallback)
                .flatMap(new io.reactivex.functions.Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String subtitlesUrl) {
                        // An empty URL ends the chain before the player is touched.
                        if (StringUtils.isEmpty(subtitlesUrl)) {
                            return Observable.error(new RuntimeException("Can't get validate subtitles url"));
                        }
                        stopPlayerIfRunning();
                        return subPlayer.upload(subInfo, subtitlesUrl, charSet, new ResultCallable<byte[]>() {
                            @Override
                            public byte[] call() {
                                try {
                                    return downloadSubtitleBytes(subtitlesUrl);
                                } catch (Exception ex) {
                                    // Wraps the checked InterruptedException so it travels as an
                                    // Rx error to loadSubtitles' error consumer.
                                    throw new RuntimeException(ex);
                                }
                            }
                        });
                    }
                });
    }

    // GETTERS


    TreeMap<Integer, Caption> getTrackMap() {
        // Returns null only when no player exists; the constructor always creates one.
        if( subPlayer!=null)
            return subPlayer.getCaptionMap();
        else
            return null;
    }

    SubtitleInfo getCurrentSubtitle() {
        return currentSubtitle;
    }

    Caption getCaption() {
        // Needs subPlayer to be non-null, which the constructor guarantees.
        return subPlayer.getCaption();
    }

    PlaySubtitlesStatus getSubtitleSettings() {
        return subtitleSettings;
    }

    SubtitleInfo getPriorSubtitle() {
        return priorSubtitle;
    }


    int getCurrentIndex() {
        return currentIndex;
    }

    ArrayList<SubtitleInfo> getSubtitles() {
        return subtitles;
    }

    /**
     * Fetches page 1 with up to 100 entries on the io scheduler and replaces subtitles with the
     * result, so callers get the list on an io thread unless they move it.
     */
    Observable<ArrayList<SubtitleInfo>> loadSubtitlesList() { //online
        if (listCallback == null) {
            Logger.error(logTag, "None subtitles service configured");
            return Observable.error(new RuntimeException("None subtitles service configured"));
        }
        if (urlCallback == null) {
            Logger.error(logTag, "Should configure subtitlesUrlCallback with subtitlesListCallback configured");
            return Observable.error(new RuntimeException("Should configure subtitlesUrlCallback with subtitlesListCallback configured"));
        }
        long requestTime = System.currentTimeMillis();
        return Observable.just(new Triple<Integer, Integer, SubtitleQuery>() {
            @Override
            public Integer getLeft() {
                return 1;
            }

            @Override
            public Integer getMiddle() {
                return 100;
            }

            @Override
            public SubtitleQuery getRight() {
                return videoInfo;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(listCallback)
                .flatMap(new io.reactivex.functions.Function<PagedResult<ArrayList<SubtitleInfo>>, ObservableSource<ArrayList<SubtitleInfo>>>() {    //获取字幕列表完成
                    @Override
                    public ObservableSource<ArrayList<SubtitleInfo>> apply(PagedResult<ArrayList<SubtitleInfo>> response) {
                        Logger.infoFormat(logTag, "download subtitle list time:[%d ms]", System.currentTimeMillis() - requestTime);
                        // A null page fails the chain, while a page whose result is null becomes
                        // an empty list and succeeds.
                        if (response == null) {
                            Logger.error(logTag, "get subtitles infos failed!!!");
                            return Observable.error(new RuntimeException("Can't get response from server"));
                        } else {
                            ArrayList<SubtitleInfo> subtitleInfos = response.getResult();
                            if (subtitleInfos == null) {
                                subtitleInfos = new ArrayList<>();
                            }
                            subtitles = subtitleInfos;
                            for (SubtitleInfo subInfo : subtitleInfos) {
                                // Stamps each entry with ttid, season-plus-episode and metaId
                                // concatenated, the same key for every entry of this title.
                                subInfo.setVideoId(videoTitle + videoSeries + videoSource);
                            }
                            return Observable.just(subtitleInfos);
                        }
                    }
                });
    }

    String getStatus() {
        return status;
    }

    int getCurrentTimeOffset() {
        // Returns 0 when nothing is selected, and otherwise truncates the stored offset to int.
        if (currentSubtitle == null) {
            return 0;
        } else {
            return (int) currentSubtitle.getTimeOffset();
        }
    }

    boolean isTimerRunning() {
        return timerState;
    }


    // WORKERS & FEEDBACK

    public void loadSubtitles() {
        // Subscribes immediately; status moves from "Loading" to "Loaded" on success and the
        // listener is told either way.
        Logger.info(logTag, "load subtitles start");
        status = "Loading";
        Observable<SubtitleInfo> subtitleInfoObservable;
        // An empty list means nothing has been fetched since construction or resetSubtitles, so
        // the list is fetched first.
        if (subtitles.isEmpty()) {
            subtitleInfoObservable = resolveFirstSubtitle();
        } else {
            // With a list but no selection, the first entry is loaded.
            if (currentSubtitle == null) {
                currentSubtitle = subtitles.get(0);
                Logger.info(logTag, "loadSubtitles: mCurrentSubtitle is null, load first");
            }
            subtitleInfoObservable = Observable.just(currentSubtitle);
        }
        long loadSubtitleStart = System.currentTimeMillis();
        subtitleInfoObservable.observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<SubtitleInfo, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(SubtitleInfo _subInfo) {
                        // Writes run on an io thread, and the settings are pointed at the new
                        // entry before its file is fetched.
                        currentSubtitle = _subInfo;
                        subtitleSettings.setSubtitlesInfo(currentSubtitle);
                        currentIndex = subtitles.indexOf(currentSubtitle);
                        // indexOf returns -1 when the entry is no longer in the list, for instance
                        // after a refresh, and the index then falls back to 0.
                        if (currentIndex == -1) {
                            currentIndex = 0;
                        }
                        return fetchSubtitleFile(_subInfo, _subInfo.getFileCharset());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String _1) {
                        status = "Loaded";
                        // Applies the entry's stored offset before starting, so a saved offset
                        // takes effect when playback starts.
                        subPlayer.setOffset((int) currentSubtitle.getTimeOffset());
                        // Playback starts only if the player is ready, idle and subtitles are
                        // switched on.
                        startPlayerIfOn();
                        if (loadListener != null) {
                            loadListener.onLoaded();
                        }
                        Logger.infoFormat(logTag, "load subtitle succeed, time:[%d ms]", System.currentTimeMillis() - loadSubtitleStart);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable _1) {
                        _1.printStackTrace();
                        Logger.errorFormat(logTag, "Error in get subtitles by subtitles path, time:[%d ms]", System.currentTimeMillis() - loadSubtitleStart);
                        if (status.equals("Initial")) {
                            status = "Error";
                        }
                        if (loadListener != null) {
                            loadListener.onLoadFailed();
                        }
                    }
                });
    }

    void setTextColor(int textColor) {
        this.subtitleSettings.setDefaultTextColor(textColor);
        this.subtitleSettings.setChanged(true);
    }

    void setTextSize(int size) {
        this.subtitleSettings.setDefaultTextSize(size);
        this.subtitleSettings.setChanged(true);
    }

    /**
     * Requires a selected subtitle; unlike adjustTimeOffset it does not check currentSubtitle for
     * null and does not mark the settings changed.
     */
    void setTimeOffset(int _timeOffset) {
        this.currentSubtitle.setTimeOffset(_timeOffset);
        subPlayer.setOffset(_timeOffset);
    }

    void refreshSubtitleList(String language, String videoId, Observer<ArrayList<SubtitleInfo>> consumer) {
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        listCallback = buildPageFetcher(videoId);
        subtitleSettings.setLanguage(language);
        // The map runs before the consumer, so the consumer gets the list on the main thread after
        // state is reset; an empty list leaves index and prior entry untouched.
        loadSubtitlesList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<ArrayList<SubtitleInfo>, ArrayList<SubtitleInfo>>() {
            @Override
            public ArrayList<SubtitleInfo> apply(ArrayList<SubtitleInfo> _1) {
                // The fetched list is already stored by loadSubtitlesList, and a non-empty one
                // also resets index and prior entry and marks the settings for saving.
                if (_1.size() > 0) {
                    Logger.debug(logTag, "getSubtitlesList:" + _1.toString());
                    subtitles = _1;
                    currentIndex = 0;
                    priorSubtitle = null;
                    priorIndex = 0;
                    subtitleSettings.setChanged(true);
                }
                return _1;
            }
        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    void resetSubtitles(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        // Clearing the list makes the next loadSubtitles fetch again via resolveFirstSubtitle;
        // currentSubtitle is kept, so a still-selected entry is reloaded.
        listCallback = buildPageFetcher(videoId);
        this.subtitles.clear();
        currentIndex = 0;
        priorSubtitle = null;
        priorIndex = 0;
    }

    void selectSubtitle(SubtitleInfo subtitleInfo, int _pos) {
        if(subtitleInfo==null) {
            Logger.errorFormat(logTag, "unexpected subtitle index: %d", _pos);
            return;
        }
        // Choosing the entry already shown, matched by id, is a no-op, which avoids a needless
        // download and watch-time report.
        if (currentSubtitle != null) {
            if (currentSubtitle.getId().equals(subtitleInfo.getId())) {
                Logger.infoFormat(logTag, "subtitle index: %d same as current", _pos);
                return;
            }
        }
        // Reports time for the outgoing subtitle before currentSubtitle changes, so the duration
        // is credited to the right id.
        reportWatchedTime();
        currentIndex = _pos;
        currentSubtitle = subtitleInfo;
        subtitleSettings.setSubtitlesInfo(subtitleInfo);
        subtitleSettings.setChanged(true);
        loadSubtitles();
    }

    void setSubtitleOn(boolean subtitleOn) {
        subtitleSettings.setSubtitleOn(subtitleOn);
        if (subtitleOn) {
            startPlayerIfOn();
        } else {
            stopPlayerIfRunning();
        }
        subtitleSettings.setChanged(true);
    }

    void adjustTimeOffset(double timeOffset) {
        if (currentSubtitle != null) {
            // Converts seconds to truncated milliseconds, for example 1.5 to 1500 and -0.25 to
            // -250.
            int millis = (int) (timeOffset * 1000);
            currentSubtitle.setTimeOffset(millis);
            subPlayer.setOffset(millis);
            subtitleSettings.setChanged(true);
        }
    }

    void seekPlayer(int _millis) {
        if (subPlayer != null) {
            subPlayer.seek(_millis);
        }
    }

    void resetPlayer() {
        if(subPlayer!=null)
            subPlayer.reset();
    }

    /**
     * Leaves exactly one flagged entry, priorSubtitle, when it is in the list; with no prior entry
     * nothing changes.
     */
    void resetSubtitlePriority() {
        try {
            if (priorSubtitle == null) {
                 return;
            }
            ArrayList<SubtitleInfo> formalList = new ArrayList<>();
            for (SubtitleInfo subInfo : subtitles
            ) {
                // Clears every flag before setting the prior one, so an earlier choice does not
                // stay flagged.
                if (subInfo.isPriority()) subInfo.setPriority(false);
                formalList.add(subInfo);
            }

            Logger.debug(logTag, "resetSubtitlePriority,"+ formalList.toString());
            subtitles = formalList;
            priorSubtitle.setPriority(true);
        } catch (Throwable error) {
            error.printStackTrace();
            Logger.error(logTag, "fail to reset subtitles");
        }
    }

    void saveIfChanged() {
        if (subtitleSettings != null) {
            // Saves only after a change and once a subtitle is selected, since
            // saveSubtitleSettings reads subtitle fields unconditionally.
            if (subtitleSettings.isChanged()) {
                if ( subtitleSettings.getSubtitlesInfo() != null) {
                    saveSubtitleSettings(subtitleSettings);
                }
            }
        }
    }

    public void saveSubtitleSettings(PlaySubtitlesStatus status) {
        // Runs off the calling thread; font colour and size go to LanguagePreferences, the rest is
        // mapped field by field into a SubInfo for SubtitleStore.
        ThreadUtils.runInBackground(() -> {
            try {
                SubInfo targetDO = new SubInfo();
                LanguagePreferences.getInstance().setSubtitleFontColor(status.getDefaultTextColor());
                LanguagePreferences.getInstance().setSubtitleFontSize(status.getDefaultTextSize());
                targetDO.setSubtitleOn(status.isSubtitleOn());
                SubtitleInfo info = status.getSubtitlesInfo();
                targetDO.setExtra(info.getExtra());
                targetDO.setFeedbackUsers(info.getFeedbackUsers());
                targetDO.setFileCharset(info.getFileCharset());
                targetDO.setFilename(info.getFilename());
                targetDO.setId(info.getId());
                targetDO.setPriority(info.isPriority());
                targetDO.setLan(info.getLanguage());
                targetDO.setVideoId(info.getVideoId());
                targetDO.setRating(info.getRating());
                targetDO.setSource(info.getSource());
                targetDO.setTimeOffset(info.getTimeOffset());
                targetDO.setTiming(info.getTiming());
                targetDO.setSubtitleTotalLast(LanguagePreferences.getInstance().isSubtitleEnabled());
                SubtitleStore.getInstance().save(targetDO);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "saveCurrentSub");
            }
        });
    }

    void reportWatchedTime() {
        if (subtitles.size() > 0) {
            if (currentSubtitle != null) {
                long watchTime = consumeWatchedMillis();
                // Integer division drops partial seconds: 1999 ms reports 1 second and anything
                // under 1000 ms reports 0, which sendDurationFeedback ignores.
                watchTime = watchTime / 1000;
                sendDurationFeedback(currentSubtitle.getId(), (int) watchTime);
            }
        }
    }

    void sendSubtitleFeedback(String subId, int level) {
        if (feedbackCallback == null) {
            Logger.error(logTag, "None subtitles feedback callback. Ignore it");
            return;
        }
        // The duration slot is 0 because this is a rating at the given level, not a watch-time
        // report.
        Observable.just(new org.apache.commons.lang3.tuple.ImmutableTriple<>(subId, level, 0)).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(feedbackCallback)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean _bool) {
                        if (feedbackListener != null) {
                            feedbackListener.onSuccess();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.error(logTag, subId);
                        if (feedbackListener != null) {
                            feedbackListener.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Only the upper bound is checked, so index must be non-negative; returns true only when a new
     * load was started.
     */
    boolean selectSubtitleAt(int index, int desiredLevel) {
        if (subtitles.size() > index) {
            if (currentSubtitle != null) {
                // The same id as the current subtitle returns false without reporting watch time.
                if (currentSubtitle.getId().equals(subtitles.get(index).getId())) {
                    Logger.infoFormat(logTag, "subtitle index: %d same as current", index);
                    return false;
                }
            }
            reportWatchedTime();
            currentIndex = index;
            currentSubtitle = subtitles.get(index);
            loadSubtitles();
            return true;
        } else {
            Logger.infoFormat(logTag, "unexpected subtitle index: %d", index);
            return false;
        }
    }

    void setPriorSubtitle(int _priorIndex) {
        // Out-of-range indexes are ignored, leaving the previous prior entry.
        if(_priorIndex>=0&&_priorIndex<subtitles.size()){
            priorSubtitle = subtitles.get(_priorIndex);
            this.priorIndex = _priorIndex;
        }
    }


    /**
     * Falls back to the first entry only when none is set and the list is non-empty.
     */
    void ensurePriorSubtitle() {
        if (priorSubtitle == null) {
            if(subtitles!=null&&!subtitles.isEmpty()) {
                priorSubtitle = subtitles.get(0);
                priorIndex = 0;
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; the stream is left open for the caller.
     */
    public byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        return outSteam.toByteArray();
    }

//SETTERS

    void setFeedbackListener(FeedbackListener _feedbackListener) {
        this.feedbackListener = _feedbackListener;
    }

    void setTimerEnabled(boolean enabled) {
        if (enabled) {
            // The isPlaying checks keep play and pause from being sent twice; timerState is
            // updated either way.
            if (!subPlayer.isPlaying()) subPlayer.play();
            this.timerState = true;
        } else {
            if (subPlayer.isPlaying()) subPlayer.pause();
            this.timerState = false;
        }
    }

    void stopPlayer() {
        if (subPlayer != null) {
            subPlayer.release();
        }
    }

//——————P——L——A——Y——E——R——————M——A——N——A——G——E————

    void startPlayerIfOn() {
        if (subPlayer != null) {
            // All three conditions must hold: the player has content, is not already playing and
            // subtitles are switched on.
            if (subPlayer.isReady()) {
                if (!subPlayer.isPlaying() ) {
                    if(subtitleSettings.isSubtitleOn()){
                        subPlayer.play();}
                }
            }
        }
    }

    boolean isPlayerActive() {
        return (subPlayer!=null?subPlayer.isActive():false);
    }

    void stopPlayerIfRunning() {
        if (subPlayer != null) {
            if (subPlayer.isPlaying()) {
                subPlayer.pause();
            }
        }

    }

    /**
     * Counts only while a list is loaded; ticks at 1000, 1500 and 2300 ms add 500 + 800 = 1300 ms
     * to pendingCount.
     */
    void accumulateWatchTime() {
        if (subtitles.size() > 0) {
            if (lastTiming == 0) {
                lastTiming = System.currentTimeMillis();
            } else {
                long current = System.currentTimeMillis();
                long delta = current - lastTiming;
                lastTiming = current;
                pendingCount += delta;
            }
        }
    }

    void initSubtitleState() {
        // An empty preference falls back to English.
        String language = LanguagePreferences.getInstance().getSubtitleLanguageCode(true);
        if (TextUtils.isEmpty(language)) {
            language = Locale.ENGLISH.getLanguage();
        }
        subtitleSettings.setLanguage(language);
        subtitleSettings.setSubtitlesInfo(getCurrentSubtitle());
    }
    void chooseLocalSubtitle(File file,String charset,ChooseListener _chooseListener){
        // Uploads the file path with no SubtitleInfo and a callable that supplies no bytes, then
        // plays unconditionally on the main thread.
        Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer integer) {
                        if (subPlayer.isPlaying()) subPlayer.pause();

                        return subPlayer.upload(null, file.getAbsolutePath(),
                                charset, new ResultCallable<byte[]>() {
                                    @Override
                                    public byte[] call() {
                                        return null;
                                    }
                                });
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String s) {
                if(_chooseListener!=null) _chooseListener.onSuccess();
                // Clearing the selection means the next loadSubtitles with a loaded list starts
                // from its first entry.
                currentSubtitle = null;
                subPlayer.play();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                error.printStackTrace();
                Logger.error(logTag, "choose local sutitles failed!!!");
                if(_chooseListener!=null) _chooseListener.onFailure(error);
            }
        });
    }
}
