/*
 * Keeps the boot-screen media (a main image or video, a curtain image and a video-end background)
 * in step with a JSON config read from the account properties. The constructor restores the last
 * stored paths from a private preferences store and posts the instance as a sticky event through
 * EventBusHelper. Each PlayEvent delivered to onPropertiesChanged, on a background thread,
 * compares the config version with the stored one; on a change it downloads the main file, checks
 * its MD5, fetches the optional files, stores every path together and deletes older cached sets.
 * The getters read only the paths loaded at construction and fall back to bundled resources when a
 * file is missing. init must run before getInstance, which returns null until then.
 */
package com.mm.droid.livetv.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.RawIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.PlayEvent;
import com.mm.droid.livetv.model.ResourceConfig;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.FileDownloader;
import com.mm.droid.livetv.util.GsonHolder;
import com.mm.droid.livetv.util.StoragePaths;

import com.cv.media.lib.common_utils.crypto.Md5Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import org.apache.commons.io.FileUtils;
import timber.log.Timber;

public class BootMediaManager {
    private Context context;
    /**
     * Version of the last verified media set; -1 when none is stored, so any config version other
     * than -1 starts a download.
     */
    private int savedVersion;
    // 0 图片 1 video
    private int defaultLoadType = 0;
    /**
     * isVideoType reports true only for 1; with nothing stored this is defaultLoadType.
     */
    private int loadType;
    /**
     * Absolute path of the last verified main file, or empty; every getter tests whether this file
     * exists before using it.
     */
    private String assetPath;
    private String curtainPath;
    private SharedPreferences prefs;
    private final String videoEndPath;

    private BootMediaManager(Context context) {
        this.context = context;
        // The five keys read here are written together in onPropertiesChanged, and only after the
        // main file passes its MD5 check.
        prefs = context.getSharedPreferences("load_asset", Context.MODE_PRIVATE);
        savedVersion = prefs.getInt("init_load_version", -1);
        loadType = prefs.getInt("init_load_type", defaultLoadType);
        assetPath = prefs.getString("init_load_asset_path", "");
        curtainPath = prefs.getString("init_load_curtain", "");
        videoEndPath = prefs.getString("init_load_video_end","");

        EventBusHelper.getInstance().postSticky(this);
    }

    /**
     * A config passes only when it is non-null and has a non-empty url and hashMain; curtain and
     * video-end fields are optional and are not checked here.
     */
    private boolean isValidMediaInfo(ResourceConfig mediaInfo) {
        if (mediaInfo == null) {
            Timber.w("new boot media info is null");
            return false;
        }

        if (TextUtils.isEmpty(mediaInfo.getUrl())) {
            Timber.w("new boot media info url is empty");
            return false;
        }

        if (TextUtils.isEmpty(mediaInfo.getHashMain())) {
            Timber.w("new boot media info hashMain is empty");
            return false;
        }

        return true;
    }

    /**
     * Files of one media set share the prefix "boot_media" plus a server time, for example
     * boot_media500. Any file starting with "boot_media" but not with the current prefix is
     * removed. Any exception, including a NullPointerException when listFiles returns null, is
     * swallowed so cleanup never fails the caller.
     */
    private void deleteOldMedia(String currentMediaFilename) {
        try {
            for (File file : StoragePaths.getAppCacheDir().listFiles()) {
                if (file.getName().startsWith("boot_media") && !file.getName().startsWith(currentMediaFilename)) {
                    FileUtils.deleteQuietly(file);
                }
            }
        } catch (Exception e) {
        }
    }

    private static BootMediaManager instance;

    public static BootMediaManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new BootMediaManager(context);
    }

    /**
     * Decodes the saved main file; when it is missing, or decoding throws, the bundled main_bg
     * drawable is returned instead.
     */
    public Drawable getMainDrawable() {
        try {
            if (new File(assetPath).exists()) {
                return Drawable.createFromPath(assetPath);
            } else {
                return ContextCompat.getDrawable(context, DrawableResources.main_bg);
            }
        } catch (Exception ignored) {
            return ContextCompat.getDrawable(context, DrawableResources.main_bg);
        }
    }

    /**
     * Three cases: with both the main and curtain files present, the curtain is decoded; with only
     * the main file, a frame near 1 microsecond (nearest sync frame) is grabbed from it; otherwise
     * the bundled curtain is used. With no downloaded main, getMainMediaUri returns an
     * android.resource URI, and a File built from it does not exist, so the bundled curtain is
     * chosen.
     */
    public Drawable getCurtainDrawable() {
        try {
            String mainUri = getMainMediaUri();
            File mainFile = new File(mainUri);
            File curtainFile = new File(curtainPath);
            if (mainFile.exists() && curtainFile.exists()) {
                return Drawable.createFromPath(curtainPath);
            } else if (mainFile.exists()) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(context, Uri.parse(mainUri));
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                media.release();
                return drawable;
            } else {
                return ContextCompat.getDrawable(context, DrawableResources.bootvideo_curtain);
            }
        } catch (Exception ignored) {
            return ContextCompat.getDrawable(context, DrawableResources.bootvideo_curtain);
        }
    }

    /**
     * Returns the saved file path when it exists, otherwise an android.resource URI for the
     * bundled raw boot video.
     */
    public String getMainMediaUri() {
        if (new File(assetPath).exists()) {
            return assetPath;
        } else {
            return "android.resource://" + context.getPackageName() + "/" + RawIds.bootvideo;
        }
    }

    public boolean isVideoType() {
        return loadType == 1;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPropertiesChanged(PlayEvent event) {
        try {
            String bootMediaInfo = AccountManager.getInstance().getCfgString("boot_media_info", "");

            if (TextUtils.isEmpty(bootMediaInfo)) {
                Timber.d("no boot media info configured");
                return;
            }

            // A malformed JSON string throws here and is swallowed by the outer catch, leaving the
            // stored media untouched.
            final ResourceConfig mediaInfo = GsonHolder.getGson().fromJson(bootMediaInfo, ResourceConfig.class);
            if (mediaInfo.getVersion() != savedVersion) {
                Timber.d("found new boot media info version : " + mediaInfo.getVersion());

                if (!isValidMediaInfo(mediaInfo)) {
                    return;
                }

                String fileExtension = FileDownloader.getFileExtension(mediaInfo.getUrl());
                if (TextUtils.isEmpty(fileExtension)) {
                    Timber.w("new boot media download url has no file suffix, ignore!");
                    return;
                }

                // Every file of one set gets this prefix. With a server time of 500, hashMain "ab"
                // and extension E, the main file is boot_media500_main_ab followed by E exactly as
                // getFileExtension returns it.
                String currentMediaFilename = "boot_media" + ServerClock.getInstance().currentTime();
                String mainFilename = currentMediaFilename + "_main_" + mediaInfo.getHashMain() + fileExtension;
                String curtainFileExtension = FileDownloader.getFileExtension(mediaInfo.getCurtain());
                String curtainFilename = currentMediaFilename + "_curtain_" + mediaInfo.getHashCurtain() + curtainFileExtension;
                String videoEndFileExtension = FileDownloader.getFileExtension(mediaInfo.getVideoEndBg());
                String videoEndFileName = currentMediaFilename + "_videoEndBg_" + mediaInfo.getHashVideoEndBg() + videoEndFileExtension;

                FileDownloader.download(mediaInfo.getUrl(), new File(StoragePaths.getAppCacheDir(), mainFilename), true, new FileDownloader.DownloadListener2() {

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(String filename) {
                        File file = new File(filename);
                        // A missing file or an MD5 mismatch leaves the preferences unchanged, so
                        // the stored version still differs and a later PlayEvent tries the
                        // download again.
                        if (file.exists() && TextUtils.equals(Md5Utils.fileMd5(file), mediaInfo.getHashMain())) {
                            Timber.d("download new boot media info success");

                            File curtainFile = new File(StoragePaths.getAppCacheDir(), curtainFilename);
                            if (!TextUtils.isEmpty(mediaInfo.getCurtain())) {
                                FileDownloader.download(mediaInfo.getCurtain(), curtainFile, false, null);
                            }
                            File file2 = new File(StoragePaths.getAppCacheDir(), videoEndFileName);
                            if (!TextUtils.isEmpty(mediaInfo.getVideoEndBg())){
                                FileDownloader.download(mediaInfo.getVideoEndBg(), file2, false, null);
                            }
                            // A curtain or video-end path is stored only if its file exists when
                            // this runs; otherwise an empty string is stored and the getters fall
                            // back. The in-memory fields are assigned only in the constructor, so
                            // the new media are used from the next init onward.
                            prefs.edit().putInt("init_load_version", mediaInfo.getVersion())
                                    .putInt("init_load_type", mediaInfo.getType())
                                    .putString("init_load_asset_path", filename)
                                    .putString("init_load_curtain", curtainFile.exists() ? curtainFile.getAbsolutePath() : "")
                                    .putString("init_load_video_end",file2.exists()?file2.getAbsolutePath() : "")
                                    .apply();

                            Timber.d("new boot media process completed!");

                            // 删除旧的缓存文件
                            deleteOldMedia(currentMediaFilename);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Timber.e(e, "download new boot media info failed");
                    }

                });
            } else {
                Timber.d("boot media info not change");
            }
        } catch (Exception ignored) {
        }
    }
}
