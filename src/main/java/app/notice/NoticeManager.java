/*
 * Keeps server-sent notices in memory and mirrors two kinds of them to local storage.
 * fetchServerNotices asks NotificationRepository for notices on an io thread. processNotices then
 * turns active NOTICE entries into DisplayStates in noticeMap and sorts FIRST_SCREEN,
 * AD_SCREENSAVER and PLAY_ADVERTISEMENT entries into three lists that are replaced on each
 * refresh. First-screen notices are reconciled with AdMessage records in PublicDataStore, and
 * screensaver notices with image files in the screensaver directory; both download images through
 * a RoundRobinSelector built from the user's image hosts, so setUserInfo must be called before
 * images can load. DataStatusManager change events start a new fetch.
 */
package app.notice;

import android.content.Context;
import android.text.TextUtils;

import com.cv.media.dao.model.AdMessage;
import com.cv.media.core.dao.model.DisplayState;
import com.cv.media.dao.notice.NoticeFrequency;
import com.cv.media.dao.notice.Notice;
import com.cv.media.dao.notice.NoticeType;
import com.cv.media.dao.notice.NoticeStatus;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.session.UserIdentity;
import com.cv.media.lib.common_utils.util.io.IoUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;

import app.datastatus.DataStatusManager;
import app.net.model.ApiResult;
import app.filter.ExpiryStatus;
import app.filter.UserCategory;
import app.notice2.NotificationRepository;
import app.rotation.RoundRobinSelector;
import app.storage.PublicDataStore;
import app.log.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Reached through getInstance; the constructor registers the instance with DataStatusManager, so
 * every change event lands in onNoticeChanged and triggers a new fetch.
 */
public class NoticeManager implements DataStatusManager.NoticeListener {
    private static final String TAG = "c";
    private NoticeCallback listener;
    private static NoticeManager instance;

    /**
     * Active NOTICE entries keyed by notice id; insertion order follows the last server list, so
     * getNoticeInfoList returns them in server order.
     */
    private Map<Long, DisplayState> noticeMap;
    private List<Notice> firstScreenNotices;
    private List<Notice> playAdNotices;
    private List<Notice> adScreensaverNotices;

    /**
     * tempDir holds screensaver images named base_stamp.ext, where stamp is the notice update time
     * reformatted by formatUpdateTime; imageDir holds first-screen images whose paths are stored
     * in AdMessage records.
     */
    private String tempDir;
    private String imageDir;
    /**
     * Set once getImagePath has checked imageDir, so the directory check runs only once per
     * instance.
     */
    private boolean dirCreated = false;
    private Context context;
    private HashMap<String, String> tagMap = new HashMap<>();
    private UserInfo userInfo;
    /**
     * Stays null until the first download builds it from the user info's image hosts.
     */
    private RoundRobinSelector hostRotator;

    private NoticeManager(Context context) {
        synchronized (this) {
            this.context = context;
            this.tempDir = StoragePaths.getScreenSaverDir(context);
            this.imageDir = StoragePaths.getFirstScreenDir(context);

            noticeMap = Collections.synchronizedMap(new LinkedHashMap<Long, DisplayState>());
            firstScreenNotices = new ArrayList<Notice>(0);
            adScreensaverNotices = new ArrayList<Notice>();
            playAdNotices = new ArrayList<>();
            DataStatusManager.getInstance().addDataStatusListener(this);
        }
    }

    /**
     * "N" marks a record whose image is not yet stored and "Y" one that downloadImage finished; a
     * record for the id must already exist in the store.
     */
    private void updateNoticeState(long noticeId, String updateState) {
        AdMessage record = PublicDataStore.getInstance().get(Long.toString(noticeId));
        record.setUpdateState(updateState);
        PublicDataStore.getInstance().save(record);
    }

    /**
     * Marks the record pending, refreshes its time, priority and path, removes any file at that
     * path, then downloads into it; only a successful download sets the state back to "Y".
     */
    private void updateNotice(Notice cloudNotice) {
        updateNoticeState(cloudNotice.getNoticeId(), "N");
        AdMessage record = PublicDataStore.getInstance().get(Long.toString(cloudNotice.getNoticeId()));
        record.setUpdateTime(cloudNotice.getUpdateTime());
        record.setLevel(cloudNotice.getPriority());
        record.setImagePath(getImagePath(cloudNotice));
        PublicDataStore.getInstance().save(record);
        deleteFile(record.getImagePath());
        downloadImageWithRetry(cloudNotice, null, 2);
    }

    /**
     * Example: image "ads/sun.png" becomes tempDir + "sun_" + stamp + ".png.tmp"; the first dot
     * splits base from extension, so the file name must contain one. The old file is deleted after
     * the download attempt whether or not it succeeded.
     */
    private void downloadNoticeImage(Notice cloudNotice, String updateTime) {
        String fileName = NoticeManager.getFileName(cloudNotice.getImage());
        String destFileName = tempDir + fileName.substring(0, fileName.indexOf(".")) + "_" + formatUpdateTime(cloudNotice.getUpdateTime()) + fileName.substring(fileName.indexOf("."), fileName.length()) + ".tmp";
        downloadImageWithRetry(cloudNotice, destFileName, 2);

        if (updateTime != null) {
            // The previous version is deleted by its final name, which is the file the sync found
            // on disk.
            String srcFileName = tempDir + fileName.substring(0, fileName.indexOf(".")) + "_" + updateTime + fileName.substring(fileName.indexOf("."), fileName.length());
            deleteFile(srcFileName);
        }
    }

    /**
     * Takes the text after the last dot and checks whether it occurs in the extension string, so
     * "png" or "JPEG" match while "tmp" does not, which keeps unfinished .tmp downloads out of the
     * listing.
     */
    private boolean isImageFile(String imageFile) {
        String imageExtensions = ".jpg.JPG.png.PNG.jpeg.JPEG.gif.GIF";
        String suffix = imageFile.substring(imageFile.lastIndexOf(".") + 1);
        return imageExtensions.contains(suffix);
    }

    /**
     * With no screensaver notices every cached image is deleted. Otherwise each notice is matched
     * to a cached file by base name: a differing stamp triggers a fresh download and removal of
     * the old file, and a missing file triggers a download. Matched files are removed from
     * existFiles, so whatever remains is unreferenced and gets deleted.
     */
    private void syncImageFiles(List<Notice> adScreensaverNotices) {
        List<String> existFiles = listCachedImages();
        if (adScreensaverNotices.size() == 0) {
            for (String existFile : existFiles) {
                deleteFile(existFile);
            }
        } else {
            boolean isFind;
            for (int j = 0; j < adScreensaverNotices.size(); j++) {
                Notice notice = adScreensaverNotices.get(j);
                isFind = false;
                String updateTime;
                if (existFiles != null) {
                    for (int i = 0; i < existFiles.size(); i++) {
                        String existFileName = existFiles.get(i);
                        // Cuts the text between the last "/" and the last "_", e.g.
                        // "/dir/sun_123.png" gives "sun"; the notice image is cut to its name
                        // before the last dot for comparison.
                        existFileName = existFileName.substring(existFileName.lastIndexOf("/") + 1, existFileName.lastIndexOf("_"));
                        String imageName = notice.getImage().substring(notice.getImage().lastIndexOf("/") + 1, notice.getImage().lastIndexOf("."));
                        if (existFileName != null && existFileName.equals(imageName)) {
                            isFind = true;
                            existFileName = existFiles.get(i);
                            // The stamp is the text between the last "_" and the last ".", e.g.
                            // "123" above, compared with the notice's reformatted update time.
                            updateTime = existFileName.substring(existFileName.lastIndexOf("_") + 1, existFileName.lastIndexOf("."));
                            if (updateTime != null && !updateTime.equals(formatUpdateTime(notice.getUpdateTime()))) {
                                downloadNoticeImage(notice, updateTime);
                            }
                            // Removing at i and then breaking at once keeps the loop from reading
                            // a shifted index.
                            existFiles.remove(i);
                            break;
                        }
                    }
                }

                if (!isFind) {
                    downloadNoticeImage(notice, null);// no cached file for this notice
                }
            }

            for (int i = 0; i < existFiles.size(); i++) {// delete cached files no notice refers to
                deleteFile(existFiles.get(i));
            }
        }
    }

    /**
     * A missing file is ignored and any exception is logged instead of thrown, so callers can
     * delete paths without checking them first.
     */
    private void deleteFile(String fileName) {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logger.error("Error in deleting file:%", fileName);
        }
    }

    // A null fileName stores the image at the notice's recorded path; otherwise the .tmp file is renamed when done.
    private boolean downloadImage(Notice cloudNotice, String fileName) {
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            String fileUrl = cloudNotice.getImage();
            // add /
            if (StringUtils.trimToNull(fileUrl) != null && !fileUrl.startsWith("/")) {
                fileUrl = "/" + fileUrl;
            }

            // The path is URL-encoded and "%2F" turned back into "/" so separators survive; e.g.
            // "ads/a b.png" becomes "/ads/a+b.png" appended to the current host.
            URL url = new URL((hostRotator.current()) + URLEncoder.encode(fileUrl).replace("%2F", "/"));
            URLConnection conection = url.openConnection();
            HttpURLConnection connection = (HttpURLConnection) conection;
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();

            // Any non-200 status returns false, which makes downloadImageWithRetry advance the
            // host and try again.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return false;
            }
            inputStream = connection.getInputStream();
            byte[] bytes = new byte[1024];
            int read;
            String totalBytes = "";
            String imagePath = fileName;
            // With no target name, the path comes from the stored AdMessage, so insertNotice and
            // updateNotice save the record before they call the download.
            if (fileName == null) {
                imagePath = PublicDataStore.getInstance().get("" + cloudNotice.getNoticeId()).getImagePath();
            }

            File imageFile = new File(imagePath);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            // FileOutputStream replaces any existing content at the path.
            output = new FileOutputStream(imagePath);
            while ((read = inputStream.read(bytes)) != -1) {
                output.write(bytes, 0, read);
                totalBytes += bytes;
            }
            inputStream.close();
            output.close();
            // First-screen records are marked "Y"; a screensaver download is renamed by dropping
            // its last extension, ".tmp", so the file appears under its final name only once fully
            // written.
            if (fileName == null) {
                updateNoticeState(cloudNotice.getNoticeId(), "Y");
            } else {
                File tmpFile = new File(fileName);
                String newFileName = fileName.substring(0, fileName.lastIndexOf("."));
                tmpFile.renameTo(new File(newFileName));
            }
            return true;
        } catch (Exception e) {
            Logger.error("download image %s failed", cloudNotice.getImage());
            e.printStackTrace();
            return false;
        } finally {
            // Closes the streams on the error and early-return paths as well.
            IoUtils.closeInput(inputStream);
            IoUtils.closeOutput(output);
        }
    }

    /**
     * retry is the number of attempts left; callers pass 2. After a failure hostRotator.next is
     * given the failed host and the method recurses with one fewer, so when the count reaches 0 it
     * stops without reporting anything.
     */
    private void downloadImageWithRetry(Notice cloudNotice, String fileName, int retry) {
        if (retry > 0) {
            if (hostRotator == null) {
                // The host list is built once from a comma-separated string; later changes to the
                // user info do not rebuild it. Without user info no host is known, so the download
                // is skipped and retried on a later sync.
                if (getUserInfo() == null) {
                    return;
                }
                hostRotator = new RoundRobinSelector(Arrays.asList(NoticeManager.getInstance().getUserInfo().getImageHosts().split(",")));
            }
            boolean result = downloadImage(cloudNotice, fileName);
            if (!result) {
                hostRotator.next(hostRotator.current());
                downloadImageWithRetry(cloudNotice, fileName, retry - 1);
            }
        }
    }

    /**
     * Returns imageDir plus the last "/" segment of the image, slash included, e.g. "ads/sun.png"
     * gives imageDir + "/sun.png"; with no image it uses 10 random alphanumerics. mkdir creates
     * only the last directory level.
     */
    private String getImagePath(Notice notice) {
        if (!dirCreated) {
            File directory = new File(imageDir);
            if (!directory.exists()) {
                directory.mkdir();
            }
            dirCreated = true;
        }

        if (notice == null || TextUtils.isEmpty(notice.getImage())) {
            return imageDir + RandomStringUtils.randomAlphanumeric(10);
        } else {
            return imageDir + notice.getImage().substring(notice.getImage().lastIndexOf("/"));
        }
    }

    /**
     * Returns the text after the last "/", or the whole string when there is none.
     */
    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" into a "yyyyMMddHHmmss" stamp; null or unparsable input
     * yields "".
     */
    private String formatUpdateTime(String updateTime) {
        if (updateTime != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = format.parse(updateTime);
                return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
            } catch (Exception e) {
                Logger.debug("Utils getmillsOfStringTime error", updateTime + " cannot be translate by getmillsOfStringTime");
            }
        }
        return "";
    }

    /**
     * Creates the singleton on first use with the application context and logs at error level each
     * time it does so.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                Logger.error(TAG, "instance is null need init first");
                instance = new NoticeManager(AppContextHolder.getApplication());
            }
        }
        return instance;
    }


    /**
     * Creates tempDir and returns an empty list when the directory is missing; otherwise it checks
     * at most the first 10 entries listFiles returns and keeps those with image extensions.
     */
    private List<String> listCachedImages() {
        List<String> fileList = new ArrayList<>();
        File serverNoticeDir = new File(tempDir);
        if (!serverNoticeDir.exists()) {
            serverNoticeDir.mkdir();
        } else {
            File[] files = serverNoticeDir.listFiles();
            if (files.length > 0) {
                if (files.length > 10) {
                    for (int i = 0; i < 10; i++) {
                        if (isImageFile(files[i].toString())) {
                            fileList.add(files[i].toString());
                        }
                    }
                } else {
                    for (int i = 0; i < files.length; i++) {
                        if (isImageFile(files[i].toString())) {
                            fileList.add(files[i].toString());
                        }
                    }
                }
            }
        }
        return fileList;
    }

    // Only NOTICE-type entries can be active; AD_SCREENSAVER and FIRST_SCREEN entries are ignored here.
    private boolean isActiveNotice(Notice notice) {
        if (notice.getNoticeType() != NoticeType.NOTICE) {
            return false;
        }
        // Start and end are millisecond strings parsed with Long.valueOf. A notice whose start is
        // still in the future counts as active here; getNoticeInfoList filters it later.
        Date now = UserIdentity.getInstance().getCurrentDate();
        Date start = new Date(Long.valueOf(notice.getStartTime()));
        Date end = new Date(Long.valueOf(notice.getEndTime()));
        if (end.before(start)) {
            return false;
        } else if (!end.after(now)) {
            return false;
        } else if (notice.getStatus() == NoticeStatus.DISABLE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always returns true, so postServerNotices notifies the listener after every refresh.
     */
    private boolean processNotices(List<Notice> serverNotices) {
        Logger.info(TAG, "++++++++processNotices");
        Map<Long, DisplayState> previousStates = new HashMap<>(noticeMap);
        if (noticeMap != null) {
            // The map is cleared on every refresh; earlier DisplayStates are kept in
            // previousStates so shown counts carry over.
            noticeMap.clear();
        }

        List<Notice> firstScreenNotices = new ArrayList<>();
        List<Notice> adScreenSaverNotices = new ArrayList<>();
        List<Notice> playAdNotices = new ArrayList<>();
        // Notices absent from the new list are thus dropped from noticeMap, while matching ids
        // reuse their earlier DisplayState with the notice swapped in.
        noticeMap.clear();
        for (Notice notice : serverNotices) {
            DisplayState displayState;
            switch (notice.getNoticeType()) {
                case NOTICE:
                    if (isActiveNotice(notice)) {
                        if (previousStates.containsKey(notice.getNoticeId())) {
                            displayState = previousStates.get(notice.getNoticeId());
                            displayState.setNotice(notice);
                        } else {
                            // The second argument is 1 for ONCE notices and -1 otherwise;
                            // getNoticeInfoList treats a max show count of -1 as unlimited.
                            displayState = new DisplayState(notice, notice.getFrequency() == NoticeFrequency.ONCE ? 1 : -1, 0);
                        }
                        noticeMap.put(notice.getNoticeId(), displayState);
                    } else {
                        noticeMap.remove(notice.getNoticeId());
                    }
                    break;
                case FIRST_SCREEN:
                    firstScreenNotices.add(notice);
                    break;
                case AD_SCREENSAVER:
                    adScreenSaverNotices.add(notice);
                    break;
                case PLAY_ADVERTISEMENT:
                    playAdNotices.add(notice);
                    break;
            }
        }
        // The lists are replaced rather than cleared, so a list already returned by
        // getPlayAdNotices keeps its old contents.
        adScreensaverNotices = adScreenSaverNotices;
        this.firstScreenNotices = firstScreenNotices;
        this.playAdNotices = playAdNotices;
        return true;
    }

    /**
     * Saves the record with state "N" before downloading, because downloadImage reads the target
     * path back from the store.
     */
    private void insertNotice(Notice cloudNotice) {
        AdMessage nr = new AdMessage();
        nr.setHostId(Long.toString(cloudNotice.getNoticeId()));
        nr.setUpdateTime(cloudNotice.getUpdateTime());
        nr.setLevel(cloudNotice.getPriority());
        nr.setUpdateState("N");
        nr.setImagePath(getImagePath(cloudNotice));
        PublicDataStore.getInstance().save(nr);
        downloadImageWithRetry(cloudNotice, null, 2);
    }

    @Override
    public void onNoticeChanged() {
        fetchServerNotices();
    }

    /**
     * Skips entries with a blank message, an end before now, a start after now, or a reached show
     * limit. Entries with a type come first and those with a null type are appended at the end.
     */
    public List<DisplayState> getNoticeInfoList() {
        Logger.info(TAG, "++++++++getNoticeInfoList");
        List<DisplayState> noticeInfos = new ArrayList<>();
        List<DisplayState> firstNoticInfos = new ArrayList<>();
        for (Map.Entry<Long, DisplayState> entry : noticeMap.entrySet()) {
            DisplayState ds = entry.getValue();
            Notice n = ds.getNotice();
            if (n != null && StringUtils.trimToNull(n.getMessage()) != null) {
                Date now = new Date(UserIdentity.getInstance().getCurrentTimeMillis());
                Date st = new Date(Long.valueOf(n.getStartTime()));
                Date ed = new Date(Long.valueOf(n.getEndTime()));
                if (ed.before(now)) {
                    continue;
                }
                if (st.after(now)) {
                    continue;
                }

                if (ds.getMaxShowCount() != -1 && ds.getMaxShowCount() <= ds.getShownCount()) {
                    continue;
                }

                if (ds.getNotice().getNoticeType() != null) {
                    noticeInfos.add(ds);
                } else {
                    firstNoticInfos.add(ds);
                }
            }
        }
        noticeInfos.addAll(firstNoticInfos);
        return noticeInfos;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<Notice> getPlayAdNotices() {
        return playAdNotices;
    }

    /**
     * Filter values are sent as strings: category and expiry ordinals, and group "1" when no user
     * info is set. The map step runs on the io thread, so the processing, the listener callback,
     * the record and file sync and all downloads happen there. A null result throws and ends in
     * the error consumer, which only logs.
     */
    public void fetchServerNotices() {
        String token = userInfo == null ? null : userInfo.getToken();
        int userCategory = UserCategory.PAID_USERS.ordinal();
        if (userInfo != null && userInfo.isTrialUser()) {
            userCategory = UserCategory.TRIAL_USERS.ordinal();
        }
        int expiryStatus = ExpiryStatus.VALID.ordinal();
        if (userInfo != null && userInfo.isExpired()) {
            expiryStatus = ExpiryStatus.EXPIRED.ordinal();
        }
        NotificationRepository.getInstance()
                .fetchNotifications(userCategory + "", userInfo == null ? "1" : userInfo.getUserGroup(), expiryStatus + "", token)
                .map(new Function<ApiResult<Notice>, List<Notice>>() {
                    @Override
                    public List<Notice> apply(ApiResult<Notice> listApiResult) {
                        if (listApiResult == null || listApiResult.getResults() == null) {
                            throw new RuntimeException("result is empty!");
                        }
                        List<Notice> noticeList = listApiResult.getResults();
                        // Must run before the two sync calls, because processNotices replaces the
                        // lists they read.
                        NoticeManager.this.postServerNotices(noticeList);

                        NoticeManager.this.syncNoticeRecords(NoticeManager.this.firstScreenNotices);
                        NoticeManager.this.syncImageFiles(NoticeManager.this.adScreensaverNotices);
                        return noticeList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Notice>>() {
                    @Override
                    public void accept(List<Notice> noticeList) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.info(TAG, "getServerNoticeChange _onError " + throwable.getMessage());
                    }
                });
    }

    /**
     * The listener is called on whatever thread calls this method.
     */
    public void postServerNotices(List<Notice> notices) {
        Logger.info(TAG, "++++++++postServerNotices");
        boolean needNotify = processNotices(notices);

        if (needNotify && listener != null) {
            listener.onNoticesUpdated();
        }
    }

    public void setListener(NoticeCallback listener) {
        this.listener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Matches cloud notices to stored records by id, removing each match from a copy so the
     * leftovers are records the server no longer has. Same update time with state "N" retries the
     * download, a different time updates the record, no match inserts one, and a duplicate cloud
     * id finds no record left and is inserted again.
     */
    public void syncNoticeRecords(List<Notice> cloudNotices) {
        List<AdMessage> localNotices = PublicDataStore.getInstance().getAll();
        List<AdMessage> tmpLocalNotices = new ArrayList<>(localNotices);

        for (Notice cloudNotice : cloudNotices) {
            AdMessage foundInLocalNotices = null;
            for (int k = 0; k < tmpLocalNotices.size(); k++) {
                AdMessage localNotice = tmpLocalNotices.get(k);
                if (Long.toString(cloudNotice.getNoticeId()).equals(localNotice.getHostId())) {
                    tmpLocalNotices.remove(k);
                    foundInLocalNotices = localNotice;
                    break;
                }
            }

            if (foundInLocalNotices != null) {
                if (StringUtils.equals(foundInLocalNotices.getUpdateTime(), cloudNotice.getUpdateTime())) {
                    if (("N").equals(foundInLocalNotices.getUpdateState())) {
                        updateNotice(cloudNotice);
                        continue;
                    }
                } else {
                    updateNotice(cloudNotice);
                    continue;
                }
            } else {
                insertNotice(cloudNotice);
                continue;
            }
        }

        // For local notice which not found inside server, delete it
        for (AdMessage localNotice : tmpLocalNotices) {
            PublicDataStore.getInstance().delete(localNotice.getHostId());
        }
    }
}
