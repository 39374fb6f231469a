/*
 * Turns download records, cloud play sources and remote MMR descriptor files into PlayInfo fields
 * and playable stream URLs, and opens the HTTP or decoded streams behind them. Static helpers fill
 * a PlayInfo from a finished local download, pick a source by language, merge backdrop URLs, sort
 * resolution labels and choose a player type from the device CPU; the remaining methods belong to
 * the lazily created singleton. For an MMR source, loadMmrProperties fetches the first 16 KB of a
 * properties file, resolveUrlForInfo copies its preload, user-agent and layout keys into the
 * PlayInfo and maps its url through a GitHub, Eroshare or YouTube resolver, and openDecodedStream
 * then wraps the HTTP body in the returned StreamDecorator. getContentLength falls back from the
 * descriptor's size key through HTTP headers to parsing the MP4 itself via fetchFileSize. The
 * static playInfoList is shared process-wide through its setter and getter.
 */
package com.cv.media.m.player.util;

import android.os.Build;
import android.text.TextUtils;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.ImageType;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.codec.GzipUtils;
import com.cv.media.lib.common_utils.codec.JsonUtils;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.cv.media.lib.hardware.device.DeviceInfo;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.source.MediaIdPatterns;
import com.cv.media.m.player.source.PlayerSourceInfo;
import com.cv.media.m.player.playersupport.EroshareResolver;
import com.cv.media.m.player.playersupport.GithubResolver;
import com.cv.media.m.player.cloud2.CloudPlayRepository;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.log.Logger;
import app.prefs.PreferenceStore;
import app.cache.CacheManager;
import ui.image.ListUtils;
import app.stream.proxy.StreamDecorator;
import app.net.repeat.HttpFetcher;
import app.mp4.box.Mp4Parser;
import app.trailer.TrailerFacade;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A helper class to generate and convert PlayInfo object between different
 * 'source'.
 */
public class PlaySourceHelper {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "e";

    /**
     * Process-wide list stored by reference through setPlayInfoList and handed back as-is by
     * getPlayInfoList.
     */
    private static List<PlayInfo> playInfoList;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile PlaySourceHelper instance = null;

    /**
     * The extra URLs are converted by ListUtils at the 1080x1920 size option and stripped of blank
     * entries, then placed ahead of the PlayInfo's existing backdrops. The LinkedHashSet drops
     * duplicates while keeping first-seen order, so a URL present in both lists stays at its
     * extra-list position; for example, extras [a, b] and existing [b, c] give [a, b, c].
     */
    public static void mergeBackdropUrls(PlayInfo info, ArrayList<String> extraUrls) {
        Set<String> newBackdropUrls = new LinkedHashSet<>();
        ArrayList<String> backdrops = (ArrayList<String>) ListUtils.buildImageUrls(extraUrls, ListUtils.ListOption.SIZE_1080_1920);
        ArrayList<String> notNullList = filterNotNull(backdrops);
        if (notNullList != null && notNullList.size() > 0) {
            newBackdropUrls.addAll(filterNotNull(backdrops));
        }

        if (info.getBackdropUrls() != null && info.getBackdropUrls().size() > 0) {
            newBackdropUrls.addAll(info.getBackdropUrls());
        }

        // The list is always replaced, with an empty one when both inputs are empty or null.
        info.setBackdropUrls(new ArrayList<>(newBackdropUrls));
    }

    /**
     * Stores the caller's list by reference; passing null makes getPlayInfoList return empty lists
     * again.
     */
    public static void setPlayInfoList(List<PlayInfo> playInfoList0) {
        playInfoList = playInfoList0;
    }

    /**
     * Rounds the Range start down to a multiple of 16 bytes: offset 37 gives remainder 5 and the
     * header "bytes=32-", so the response starts 5 bytes before the requested position. A negative
     * offset sends no Range header at all, asking for the whole resource. The fixed desktop
     * browser User-Agent and Keep-Alive are sent on every request.
     */
    private Headers.Builder buildRequestHeaders(long offset) {
        long ins = offset % 16L;
        long off = offset - ins;
        Headers.Builder headersBuilder = new Headers.Builder()
                .add("User-Agent",
                        "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36")
                .add("Connection", "Keep-Alive");

        if (offset >= 0) {
            headersBuilder.add("Range", String.format("bytes=%d-", off));
        }

        return headersBuilder;
    }

    /**
     * Same as fillFromDownloadRecord with no record, so a finished local download is looked up
     * from the PlayInfo's video id, season, episode and display mode.
     */
    public static boolean fillFromDownload(PlayInfo info) {
        return fillFromDownloadRecord(info, null);
    }

    public static boolean fillFromDownloadRecord(PlayInfo info, DownloadInfo dl) {
        return fillFromDownloadRecordAndSource(info, dl, null);
    }

    /**
     * Copies a download record into the PlayInfo and returns true, or returns false and leaves
     * info untouched when no record was passed and findFinishedDownload finds none. A supplied
     * source is serialized as-is into extra1; otherwise an equivalent CloudPlaySource is assembled
     * from the record's fields, so extra1 holds source JSON after every successful fill.
     */
    public static boolean fillFromDownloadRecordAndSource(PlayInfo info, DownloadInfo dl, CloudPlaySource source) {
        if (dl == null) {
            //去本地下载中找是否有可用的播放// ，用本地的播放
            dl = findFinishedDownload(info.getVideoId(), info.getSeason(), info.getEpisode(), info.getDisplayMode());
        }

        if (dl != null) {
            //fill resource info
            if(source != null) {
                info.setExtra1(JsonUtils.getGson().toJson(source));
            } else {
                CloudPlaySource sourceInfo = new CloudPlaySource();
                sourceInfo.setResLength(dl.getFileSize());

                sourceInfo.setAcct(dl.getAcct());
                sourceInfo.setSite(dl.getSite());
                sourceInfo.setCid(dl.getCid());
                sourceInfo.setResId(dl.getResourceId());
                sourceInfo.setResLength(dl.getFileSize());
                sourceInfo.setExtra(dl.getExtra());
                sourceInfo.setFormat(dl.getFormat());
                sourceInfo.setResKey(dl.getDecodeKey());
                sourceInfo.setResName(dl.getResName());
                sourceInfo.setQuality(dl.getQuality());
                sourceInfo.setResolution(dl.getResolution());
                info.setExtra1(JsonUtils.getGson().toJson(sourceInfo));
            }
            // Resource identity fields always come from the record, even when a separate source
            // was passed.
            info.setResourceId(dl.getResourceId());
            info.setResourceSite(dl.getSite());
            info.setResourceName(dl.getResName());
            info.setResourceAccount(dl.getAcct());

            info.setProtocol(dl.getMediaPlayType());
            info.setChannelHash(dl.getChannelHash());
            info.setSize(dl.getFileSize());
            info.setHandleMore(false);
            info.setAudioLanguage(dl.getAudioLang());
            info.setDecodeKey(dl.getDecodeKey());
            // The stored playback progress becomes the resume position.
            info.setResumeTime(dl.getLastPlayProgress());
            info.setResolution(dl.getResolution());
            info.setRating(dl.getRating());
            info.setGenre(dl.getGenre());

            if (MediaPlayType.MPT.name().equalsIgnoreCase(dl.getMediaPlayType()) ||
                    MediaPlayType.MPQ.name().equalsIgnoreCase(dl.getMediaPlayType())) {
                info.setUrl("pm://" + dl.getChannelHash() + "/" + dl.getId());
                info.setLocalFile(false);
                info.setEngineCached(true);
                info.setCDNCached(false);
            } else if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(dl.getMediaPlayType()) ||
                    MediaPlayType.MPT_CDN.name().equalsIgnoreCase(dl.getMediaPlayType())) {
                info.setUrl("pm://" + dl.getChannelHash() + "/" + dl.getId());
                info.setLocalFile(false);
                info.setEngineCached(false);
                info.setCDNCached(true);
                info.setSavePath(dl.getSavePath());
            } else {
                // Any other play type is treated as a plain local file whose save path is the url.
                info.setUrl(dl.getSavePath());
                info.setLocalFile(true);
                info.setEngineCached(false);
                info.setCDNCached(false);
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Returns a decorator that ignores both the offset and its key, reads the whole source stream
     * into memory and turns the result back into a byte stream. The text is expected to be a JSON
     * object of strings: when its "v" entry differs from "0" the "m" entry is decrypted through
     * LicenseBox, and when "v" is "0" the "m" entry is used as-is. Parse or decryption failures
     * are logged and leave the raw text in place.
     */
    public static StreamDecorator createMpsReader() {
        return new StreamDecorator() {
            Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Captures the generic Map<String, String> type, which a plain class literal cannot
            // express, for gson.fromJson.
            private Type mapType = new TypeToken<Map<String, String>>() {
            }.getType();

            @Override
            public void setKey(String key) {
            }

            @Override
            public InputStream decorateInputStream(long offset, InputStream inputStream) throws IOException {
                //decode mps
                Logger.info(TAG, "RepeatCtrl read mps input stream");
                // The whole file is buffered in memory before any byte is returned to the reader.
                String file = IOUtils.toString(inputStream);
                Logger.info(TAG, "RepeatCtrl read mps input stream done.");
                try {
                    Logger.info(TAG, "RepeatCtrl parse mps json");
                    Map<String, String> map = gson.fromJson(file, mapType);
                    Logger.info(TAG, "RepeatCtrl parse mps json done");
                    // TextUtils.equals treats a missing "v" (null) as different from "0", so an
                    // object without "v" goes down the decrypt path.
                    if (!TextUtils.equals(map.get("v"), "0")) {
                        Logger.info(TAG, "RepeatCtrl decrypt mps");
                        file = LicenseBox.getInstance().decrypt(map.get("m"));
                        Logger.info(TAG, "RepeatCtrl decrypt mps done");
                    } else {
                        file = map.get("m");
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "parse json or decrypt in aliJAQ error:"
                            + e.getMessage());
                }

                // Gzip is tried on every result, including undecoded raw text; non-gzip input
                // throws and the current text is kept.
                try {
                    file = GzipUtils.decompressGzip(file);
                } catch (Throwable t) {
                    //IGNORE
                }

                // String.getBytes with no argument encodes with the platform default charset.
                return new ByteArrayInputStream(file.getBytes());
            }

            @Override
            public int getBlockSize() {
                return 0;
            }
        };
    }

    /**
     * Collects the url of every artwork whose type is BACKDROP, in list order; artwork with a null
     * type is skipped, and a null list yields an empty, never null, result.
     */
    public static ArrayList<String> extractBackdropUrls(List<Artwork> images) {
        ArrayList<String> urls = new ArrayList<>();
        if (images == null) {
            return urls;
        }

        for (Artwork image : images) {
            if (image.getType() != null && image.getType().equals(ImageType.BACKDROP)) {
                urls.add(image.getUrl());
            }
        }

        return urls;
    }

    /**
     * Keeps the last FINISHED task, in the order CacheManager returns them, for the given video,
     * season and episode. That task is returned only if its format passes the 3D visibility check
     * for displayMode and it has a non-empty resource id; otherwise null comes back, and earlier
     * finished tasks are not tried.
     */
    private static DownloadInfo findFinishedDownload(long videoId, int season, int episode, String displayMode) {
        List<DownloadInfo> tasks = CacheManager.getInstance().getTasksInRange(videoId, season, episode);
        if(tasks == null || tasks.isEmpty()){
            return null;
        }

        DownloadInfo unfinished = null;
        for (DownloadInfo task : tasks) {
            if (task.getStatus() == DownloadStatus.FINISHED) {
                unfinished = task;
            }
        }

        if (unfinished != null && getInstance().isVisibleFor3d(unfinished.getFormat(), displayMode) && !TextUtils.isEmpty(unfinished.getResourceId())) {
            return unfinished;
        }

        return null;
    }

    /**
     * Chooses in three tiers: the first source whose video languages contain the language in
     * all-lower or all-upper case, else the first containing "en" or "EN", else the first of the
     * list. A null or empty list gives null, and an empty language gives the first element. With
     * language "fr", sources with languages [de], [en], [FR] return the third; with only [de],
     * [en] the second.
     */
    public static CloudPlaySource selectSourceByLanguage(List<CloudPlaySource> mediaFiles, String language) {
        if (mediaFiles == null || mediaFiles.size() == 0) {
            return null;
        }

        if (StringUtils.isEmpty(language)) {
            return mediaFiles.get(0);
        }

        List<CloudPlaySource> sources = new ArrayList<>();
        List<CloudPlaySource> sourcesEn = new ArrayList<>();
        for (CloudPlaySource mediaFile : mediaFiles) {
            List<String> videoLangs = mediaFile.getVideoLangs();
            if (videoLangs.contains("en") || videoLangs.contains("EN")) {
                sourcesEn.add(mediaFile);
            }
            if (videoLangs.contains(language.toLowerCase()) || videoLangs.contains(language.toUpperCase())) {
                sources.add(mediaFile);
            }
        }

        if (sources.size() > 0) {
            return sources.get(0);
        } else if (sourcesEn.size() > 0) {
            return sourcesEn.get(0);
        } else {
            return mediaFiles.get(0);
        }
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static PlaySourceHelper getInstance() {
        if (instance == null) {
            synchronized (PlaySourceHelper.class) {
                if (instance == null) {
                    instance = new PlaySourceHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Removes null, empty and whitespace-only strings from the given list in place and returns
     * that same list; null input returns null, and any failure during iteration is logged and also
     * yields null.
     */
    private static ArrayList<String> filterNotNull(ArrayList<String> list) {
        if (list == null) {
            return null;
        }

        try {
            Iterator<String> iter = list.iterator();
            while (iter.hasNext()) {
                if (StringUtils.trimToNull(iter.next()) == null) {
                    iter.remove();
                }
            }
            return list;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.error(TAG, "getNotNullList failed");
        }
        return null;
    }

    /**
     * Never returns null: when nothing has been set, a new empty list is returned that is not
     * stored, so additions to it are not seen by later calls.
     */
    public static List<PlayInfo> getPlayInfoList() {
        if (playInfoList == null) {
            return new ArrayList<>();
        } else {
            return playInfoList;
        }
    }

    /**
     * A settings version other than -1 is used directly as the player type; -1 falls back to the
     * CPU-based choice with 1 as the default.
     */
    public static int getPlayerType() {
        int playerType;
        if (PlayerContext.getInstance().getSettingsVersion() != -1) {
            playerType = PlayerContext.getInstance().getSettingsVersion();
        } else {
            playerType = choosePlayerType(1);
        }
        return playerType;
    }

    /**
     * 根据设备版本信息选择合适的播放器内核
     *
     * @param defaultPlayer 默认的播放器
     * @return 播放器类型
     */
    public static int choosePlayerType(final int defaultPlayer) {
        DeviceInfo info = DeviceInfoProvider.getInstance().getDeviceInfo();
        // Without device info the default is returned unchanged.
        if (info == null) {
            Logger.error(TAG, "can't get device info!");
            return defaultPlayer;
        }
        String hardware = info.getCpuHardware();
        Logger.infoFormat(TAG, "cpu hardware[%s]", hardware);
        // For Amlogic and Rockchip CPUs, matched case-insensitively anywhere in the hardware
        // string, SDK level M and above get defaultPlayer while older SDKs get 1; every other CPU
        // gets defaultPlayer. With the argument 1 that getPlayerType passes, every branch returns
        // 1.
        if (StringUtils.containsIgnoreCase(hardware, "amlogic")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.infoFormat(TAG, "amlogic with SDK[%d],player type[%d]", Build.VERSION.SDK_INT, 2);
                return defaultPlayer;
            } else {
                Logger.infoFormat(TAG, "amlogic with SDK[%d],use default player", Build.VERSION.SDK_INT);
                return 1;
            }
        } else if (StringUtils.containsIgnoreCase(hardware, "rockchip")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.infoFormat(TAG, "rockchip with SDK[%d],player type[%d]", Build.VERSION.SDK_INT, 2);
                return defaultPlayer;
            } else {
                Logger.infoFormat(TAG, "rockchip with SDK[%d],use default player", Build.VERSION.SDK_INT);
                return 1;
            }
        } else {
            return defaultPlayer;
        }
    }

    /**
     * Orders resolution labels with a bubble sort over an array copy, so the caller's list is not
     * modified; for two or more entries the result is a fixed-size Arrays.asList view. A pair is
     * swapped whenever the right label ends in "k", pulling such labels forward, or when both end
     * in "p" and the left number is smaller, giving descending order. Trace ["720p","1080p","4k"]:
     * the first pass gives ["1080p","4k","720p"], the second ["4k","1080p","720p"]. Null, empty or
     * single-entry lists come back unchanged.
     */
    public static List<String> sortByResolution(List<String> resolutions) {
        if (resolutions != null && resolutions.size() > 1) {
            String str;
            String tempStr;
            String element0;
            String element1;
            String[] tempArray = resolutions.toArray(new String[resolutions.size()]);
            int arrayCount = tempArray.length - 1;
            for (int i = 0; i < arrayCount; i++) {
                for (int j = 1; j <= arrayCount - i; j++) {
                    int e = j - 1;
                    // Only the last character of each label is compared, ignoring case.
                    element0 = tempArray[e].substring(tempArray[e].length() - 1);
                    element1 = tempArray[j].substring(tempArray[j].length() - 1);
                    if (element1.equalsIgnoreCase("k")) {
                        tempStr = tempArray[e];
                        tempArray[e] = tempArray[j];
                        tempArray[j] = tempStr;
                    } else {
                        if (element0.equalsIgnoreCase("p") && element1.equalsIgnoreCase("p")) {
                            // Stripping the trailing "p" leaves the number for parseInt, so
                            // "1080p" compares as 1080.
                            str = tempArray[e].substring(0, tempArray[e].length() - 1);
                            tempStr = tempArray[j].substring(0, tempArray[j].length() - 1);
                            if (Integer.parseInt(str) < Integer.parseInt(tempStr)) {
                                String temp = tempArray[e];
                                tempArray[e] = tempArray[j];
                                tempArray[j] = temp;
                            }
                        }

                    }

                }

            }

            resolutions = Arrays.asList(tempArray);
        }

        return resolutions;
    }

    /**
     * Reads the "ui_is_link_with_3d" preference, default false, and delegates; with the preference
     * off every file is visible.
     */
    public boolean isVisibleFor3d(String name, String displayMode) {
        boolean is3dLink = PreferenceStore.getInstance().getBoolean("ui_is_link_with_3d", false);
        return matchesThreeDMode(name, displayMode, is3dLink);
    }

    /**
     * When linking is on, "hide3d" accepts only files MediaIdPatterns does not flag as 3D,
     * "show3d" accepts only flagged ones, and any other mode accepts all.
     */
    public boolean matchesThreeDMode(String name, String displayMode, boolean is3dLinked) {
        if (!is3dLinked) {
            return true;
        }

        boolean is3dFile = MediaIdPatterns.isThreeD(name);
        switch (displayMode) {
            case "hide3d":
                return !is3dFile;
            case "show3d":
                return is3dFile;
            default:
                return true;
        }
    }

    /**
     * Substring match anywhere in the url, ignoring case, so "a.MPQ?x=1" matches; a null url gives
     * false. The .mps and .mpt checks below work the same way.
     */
    public boolean isMpqFile(String url) {
        return StringUtils.containsIgnoreCase(url, ".mpq");
    }

    public boolean isMpsFile(String url) {
        return StringUtils.containsIgnoreCase(url, ".mps");
    }

    public boolean isMptFile(String url) {
        return StringUtils.containsIgnoreCase(url, ".mpt");
    }

    /**
     * Resolves against a new PlayInfo whose updated fields are discarded; only the emitted url and
     * decorator reach the caller.
     */
    public Observable<Pair<String, StreamDecorator>> resolveUrl(CloudPlaySource mediaFile) {
        return resolveUrlForInfo(new PlayInfo(), mediaFile);
    }

    /**
     * Loads the MMR descriptor for this source and episode, writes its preload, user-agent and
     * video-layout keys into info, and emits one (url, decorator) pair or an error. Every path
     * returns an Observable that already holds its result, so the network work happens on the
     * calling thread before anyone subscribes. Any exception thrown along the way, including one
     * from a null descriptor, becomes Observable.error instead of propagating.
     */
    public Observable<Pair<String, StreamDecorator>> resolveUrlForInfo(PlayInfo info, CloudPlaySource mediaFile) {
        try {
            Properties mmrInfo = loadMmrProperties(mediaFile, info.getTtid(),
                    info.getSeason(), info.getEpisode());
            String url = mmrInfo.getProperty("url");
            if (url == null) {
                return Observable.error(new RuntimeException("Url is null in mmr file"));
            }
            // Only the text "true", in any case, enables preload; a missing key means false.
            boolean preload = StringUtils.equalsIgnoreCase(
                    mmrInfo.getProperty("preload"), "true");
            info.setPreload(preload);
            String defaultUa = "Mozilla/5.0 (Android 4.4; Mobile; rv:41.0) Gecko/41.0 Firefox/41.0";
            String ua = mmrInfo.getProperty("user-agent");
            if (!StringUtils.isEmpty(ua)) {
                defaultUa = ua;
            }
            info.setUserAgent(defaultUa);
            StreamDecorator reader = null;
            String passwd = null;
            // The cipher-key is hex text decoded to bytes, so "0a1b" becomes the two bytes 0x0a
            // and 0x1b; invalid hex throws into the outer catch. The decorator built from it uses
            // the player's buffer size in KB.
            if (null != mmrInfo.getProperty("cipher-key")) {
                passwd = mmrInfo.getProperty("cipher-key");
                reader = StreamDecorator.createWithKey(Hex.decodeHex(passwd.toCharArray()),
                        PlayerContext.getInstance().getBufferSizeKb());
            }
            // The ua variable is reused for the video-layout key; an absent or empty value leaves
            // the layout as an empty string.
            String videoLayout = "";
            ua = mmrInfo.getProperty("video-layout");
            if (!StringUtils.isEmpty(ua)) {
                videoLayout = ua;
            }
            info.setVideoLayout(videoLayout);
            // the cipher key itself is never written to the log
            Logger.debugFormat(
                    TAG,
                    "mmr get url from remote file:%s, preload[%s], ua[%s], key[%s]"
                            + ", videoLayout[%s]", url, preload, defaultUa,
                    passwd != null ? "***" : null, videoLayout);

            // Resolvers are tried in the order GitHub, Eroshare, YouTube; only the GitHub branch
            // and the fallback keep the cipher decorator, while the other two emit a null
            // decorator.
            if (GithubResolver.isGithubUrl(url)) {
                Logger.debugFormat(TAG, "mmr git resource, preload[%s]", preload);
                String realUrl = null;
                try {
                    realUrl = GithubResolver.resolveUrl(url);
                    Logger.debugFormat(TAG, "mmr git calculate[%s] url:%s",
                            url, realUrl);
                    return Observable.just(new ImmutablePair<>(realUrl, reader));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            } else if (EroshareResolver.isEroshareUrl(url)) {
                Logger.debugFormat(TAG, "mmr ero resource, preload[%s]", preload);
                String realUrl = null;
                try {
                    // Asks the Eroshare resolver for its "hd" variant.
                    realUrl = EroshareResolver.resolveVideoUrl(url, "hd", true);
                    Logger.debugFormat(TAG, "mmr ero calculate[%s] url:%s",
                            url, realUrl);
                    return Observable.just(new ImmutablePair<>(realUrl, null));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            } else if (TrailerFacade.getInstance().isYoutubeUrl(url)) {
                Logger.debugFormat(TAG, "mmr yt resource, preload[%s]", preload);
                String realUrl = null;
                // Format "22" is used unless the descriptor sets formatId.
                String formatId = "22";
                String realContentUrl = TrailerFacade.getInstance().decodeUrl(url);
                if (mmrInfo.getProperty("formatId") != null) {
                    formatId = mmrInfo.getProperty("formatId");
                    Logger.debugFormat(TAG, "mmr get formatId: %s", formatId);
                }
                try {
                    realUrl = TrailerFacade.getInstance().requestApi(formatId, true, realContentUrl);
                    Logger.debugFormat(TAG, "mmr calculate[%s] url:%s",
                            realContentUrl, realUrl);
                    return Observable.just(new ImmutablePair<>(realUrl, null));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            } else {
                Logger.debugFormat(TAG, "mmr unknown resource, preload[%s], play anyway",
                        preload);
                // An unrecognised url is played directly with whatever decorator the cipher-key
                // produced.
                return Observable.just(new ImmutablePair<>(url, reader));
            }
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * Opens the url from byte position pos, rounded down to 16 bytes by buildRequestHeaders, and
     * when a decorator is given lets it wrap the body stream with the same pos; without one the
     * raw body stream is returned. Closing the returned stream is the caller's job.
     */
    public InputStream openDecodedStream(String fileUrl, StreamDecorator reader,
                                         long pos) throws IOException {
        Response response = openHttpResponse(fileUrl, pos);
        InputStream is = response.body().byteStream();
        InputStream decodedStream = reader == null ? is : reader
                .decorateInputStream(pos, is);
        return decodedStream;
    }

    /**
     * Asks CloudPlayRepository for an MMR link and reads at most the first 16 KB of the file
     * behind it as java.util.Properties, so keys past that point are never seen. Returns null when
     * no link is built. The link's primary value is passed as the url, its flag as the decrypt
     * switch and its secondary value as the key to openStreamWithDefaults.
     */
    public Properties loadMmrProperties(CloudPlaySource mediaFile, String ttid, int season, int episode)
            throws IOException {
        PlayerSourceInfo sourceInfo = CloudPlayRepository.getInstance().buildRemoteHttpLink(mediaFile, MediaPlayType.MMR, mediaFile.getResLength(),
                ttid, season, episode);
        if (sourceInfo == null) {
            Logger.error(TAG, "File streaming url is null");
            return null;
        }

        // 16 << 10 is 16384 bytes.
        final int bufferSize = 16 << 10; // read first 16k
        byte[] buf = new byte[bufferSize];

        InputStream urlInputStream = openStreamWithDefaults(
                sourceInfo.getPrimaryValue(), sourceInfo.isFlag(), sourceInfo.getSecondaryValue());
        // IOUtils.read keeps reading until the buffer is full or the stream ends, so numRead is
        // below 16384 only for shorter files.
        int numRead = IOUtils.read(urlInputStream, buf);
        // Decoded with the platform default charset before Properties parses the key=value lines.
        String configContent = new String(buf, 0, numRead, Charset.defaultCharset());

        Properties props = new Properties();
        props.load(new StringReader(configContent));
        return props;
    }

    /**
     * Builds a new OkHttpClient per call with 30-second connect and read timeouts and executes
     * synchronously through the Firebase Performance wrapper, blocking the calling thread. A
     * negative pos sends no Range header.
     */
    public Response openHttpResponse(String url, long pos) throws IOException {
        Headers headers = buildRequestHeaders(pos).build();
        Request request = new Request.Builder().url(url).headers(headers).build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        return FirebasePerfOkHttpClient.execute(client.newCall(request));
    }

    /**
     * Picks one of three ways to open the url: MegaFileStream.openDecryptedStream when decrypt is
     * set with a non-empty key; a ranged HttpFetcher request with a fixed user agent when start is
     * positive, or start is 0 and end is positive; otherwise a plain URLConnection stream through
     * the Firebase Performance wrapper. With openStreamWithDefaults' start 0 and end -1 the ranged
     * branch is skipped, so a request without decryption takes the plain path.
     */
    public InputStream openInputStream(String url, long start, long end,
                                       boolean decrypt, String keyString) throws IOException {
        InputStream inputStream = null;
        if (decrypt && !TextUtils.isEmpty(keyString)) {
            inputStream = MegaFileStream.openDecryptedStream(url,
                    keyString, start);
        } else if (start > 0 || (start == 0 && end > start)) {
            String userAgent = "MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0";
            HttpFetcher fetcher = new HttpFetcher(userAgent);
            inputStream = fetcher.execute(fetcher.createSimpleRequest(0, url,
                    start, end, null, null, null, -1, null, null, null, null)).getInputStream();
        } else {
            URL u = URI.create(url).toURL();
            inputStream = FirebasePerfUrlConnection.openStream(u);
        }
        return inputStream;
    }

    public InputStream openStreamWithDefaults(String url, boolean decrypt, String keyString) throws IOException {
        return openInputStream(url, 0, -1, decrypt, keyString);
    }

    /**
     * Maps each MPT or MPQ variant to its lower-case, hyphenated extension, so MPQ_CDN gives
     * "mpq-cdn"; every other type, MMR included, falls through to "mps".
     */
    public String getPlayTypeExtension(MediaPlayType type) {
        if (MediaPlayType.MPT.name().equalsIgnoreCase(type.name())) {
            return "mpt";
        } else if (MediaPlayType.MPT_FORCE.name().equalsIgnoreCase(type.name())) {
            return "mpt-force";
        } else if (MediaPlayType.MPT_CDN.name().equalsIgnoreCase(type.name())) {
            return "mpt-cdn";
        } else if (MediaPlayType.MPQ.name().equalsIgnoreCase(type.name())) {
            return "mpq";
        } else if (MediaPlayType.MPQ_FORCE.name().equalsIgnoreCase(type.name())) {
            return "mpq-force";
        } else if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(type.name())) {
            return "mpq-cdn";
        } else {
            return "mps";
        }
    }

    /**
     * Resolves the source, streams the resolved file from offset 0 through its decorator in 1 MB
     * chunks into Mp4Parser until the parser reports done, and returns the parser's sample data
     * size. The one-element array lets the anonymous Consumer write the result; because
     * resolveUrl's Observable already holds its value, subscribe runs the consumer on this thread
     * before ret[0] is read. A failure while reading is logged and leaves -1.
     */
    public long fetchFileSize(final CloudPlaySource mediaFile) {
        final long ret[] = {-1L};
        resolveUrl(mediaFile).subscribe(
                new Consumer<Pair<String, StreamDecorator>>() {
                    @Override
                    public void accept(Pair<String, StreamDecorator> result) {
                        String fileUrl = result.getLeft();
                        StreamDecorator reader = result.getRight();
                        Mp4Parser parser = new Mp4Parser();
                        InputStream inputStream = null;
                        try {
                            inputStream = openDecodedStream(fileUrl,
                                    reader, 0);
                            inputStream = new BufferedInputStream(
                                    inputStream, 1048576);
                            byte[] buf = new byte[1048576];
                            int numRead = -1;
                            // Stops at end of stream or as soon as the parser is done, so the
                            // whole file is read only when the parse never completes.
                            while ((numRead = inputStream.read(buf)) != -1) {
                                parser.feedMdat(buf, 0, numRead);
                                if (parser.isParseDone()) {
                                    break;
                                }
                            }
                            ret[0] = parser.getSampleDataSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.errorFormat(
                                    TAG,
                                    "fail to get file size[%s], mediaFile[%s]",
                                    fileUrl, mediaFile);
                        } finally {
                            // Closing the outer buffered stream also closes the decoded stream
                            // under it; close errors are ignored.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
        return ret[0];
    }

    /**
     * Looks for a length in this order and stops at the first positive value: the MMR descriptor's
     * size key for .mmr or .mrc names, or the source's resLength otherwise; then the response
     * body's contentLength, the Content-Length header, the total after the last slash of
     * Content-Range, and finally parsing the MP4 through fetchFileSize. Non-MMR sources never set
     * fileUrl, so their only answers are resLength or -1.
     */
    public long getContentLength(CloudPlaySource mediaFile, String ttid, int season, int episode) {
        boolean isMmr = isMmrResource(mediaFile.getResName());
        String fileUrl = null;
        long length = -1L;
        if (isMmr) {
            try {
                Properties mmrProperties = loadMmrProperties(mediaFile, ttid,
                        season, episode);
                if (mmrProperties != null) {
                    fileUrl = mmrProperties.getProperty("url");
                    String size = mmrProperties.getProperty("size");
                    if (!StringUtils.isEmpty(size)) {
                        length = Long.parseLong(size);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        } else {
            length = mediaFile.getResLength();
        }
        if (length > 0) {
            return length;
        }
        if (TextUtils.isEmpty(fileUrl)) {
            return -1L;
        }
        Response response = null;
        try {
            // Position 0 still sends "bytes=0-", so the server may answer with a Content-Range
            // header that carries the total size.
            response = openHttpResponse(fileUrl, 0);
            length = response.body().contentLength();
            if (length <= 0) {
                // fetch from header
                String contentLength = response.header("Content-Length");
                if (!StringUtils.isEmpty(contentLength)) {
                    length = Long.parseLong(contentLength);
                }
            }
            if (length <= 0) {
                // defaultString turns a missing header into "", whose lastIndexOf of -1 skips
                // parsing; "bytes 0-99/12345" yields 12345.
                String contentRange = StringUtils.defaultString(response.header("Content-Range"));
                int lastSlashIndex = contentRange.lastIndexOf("/");
                if (lastSlashIndex > 0) {
                    length = Long.parseLong(contentRange.substring(lastSlashIndex + 1));
                }
            }
            if (length <= 0) {
                // This last fallback resolves the source's URL again and downloads the file from
                // its start.
                length = fetchFileSize(mediaFile);
            }
            if (length <= 0) {
                length = -1L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorFormat(
                    TAG,
                    "fail to get content length from fileUrl[%s], cloudMediaFile[%s]",
                    fileUrl, mediaFile);
        } finally {
            if (response != null) {
                final Response fResp = response;
                // The response body is closed on a separate thread, so the method returns without
                // waiting for the close.
                new Thread(() -> {
                    try {
                        fResp.body().close();
                    } catch (Exception e) {
                    }
                }).start();
            }
        }
        return length;
    }

    public boolean isM3u8File(String url) {
        return StringUtils.containsIgnoreCase(url, ".m3u8");
    }

    /**
     * True when the resource name's extension is mmr or mrc in any case, such as "movie.MRC"; a
     * null name gives a null extension and false.
     */
    public boolean isMmrResource(String resName) {
        String ext = FilenameUtils.getExtension(resName);
        return ext != null && (StringUtils.equalsIgnoreCase("mmr", ext) || StringUtils.equalsIgnoreCase("mrc", ext));
    }
}
