/*
 * Singleton facade over the download-info DAO whose instance methods are all synchronized on the
 * manager, plus a static free-space check. Most update methods stamp the current time, apply one
 * DAO update keyed by the url and read the row back with that same url as the id, so callers get
 * the row as stored. saveTask and deleteTask look the row up first, to choose between insert and
 * update or to report whether anything was removed.
 */
package app.cache;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.dao.download.DownloadInfoDao;
import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;

import app.db.DatabaseManager;

import java.util.Date;
import java.util.List;

public class CacheManager {
    /**
     * Created eagerly, so the database lookup in the constructor runs when the class loads.
     */
    private static CacheManager INSTANCE = new CacheManager();
    private static final String TAG = "b";
    private DownloadInfoDao dao;

    public static CacheManager getInstance() {
        return INSTANCE;
    }
    public CacheManager() {
        dao = DatabaseManager.getInstance().getDefaultDatabase(PublicDatabase.class).getSearchDao();
    }

    /**
     * Free space is available blocks times block size on the root storage dir; e.g. 1000 blocks of
     * 4096 bytes gives 4,096,000, enough for any download up to that size.
     */
    public static boolean isEnoughForDownload(Context context, long downloadSize){
        StatFs stat = new StatFs(StoragePaths.getRootDir(context));
        long blockCounts = stat.getBlockCountLong();
        long avCounts = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();
        long av = avCounts * blockSize;
        Log.i(TAG, "isEnoughForDownload blockCounts:" + blockCounts + ",avCounts:" + avCounts + ",blockSize:" + blockSize + ",downloadSize:" + downloadSize + ",spaceLeft:" + av);
        if(av >= downloadSize){
            return true;
        }
        return false;
    }

    /**
     * Synchronizing on the singleton serializes every DAO call made through it.
     */
    public synchronized int getTaskCount(){
        return dao.countAll();
    }

    public synchronized int countByRange(long start, int limit){
        return dao.countUnfinishedByAlbumSeason(start, limit);
    }

    public synchronized int countByStatus(long start, int limit){
        return dao.countFinishedByAlbumSeason(start, limit);
    }

    public synchronized DownloadInfo getTaskById(String id){
        return dao.getById(id);
    }

    public synchronized DownloadInfo getTaskByUrl(String url){
        return dao.getByChannelHash(url);
    }

    public synchronized List<DownloadInfo> getTasksBefore(long date){
        return dao.getByAlbumId(date);
    }

    public synchronized List<DownloadInfo> getTasksInRange(long start, int offset, int limit){
        return dao.getByAlbumSeasonEpisode(start, offset, limit);
    }

    public synchronized List<DownloadInfo> getAllTasks(){
        return dao.getAll();
    }

    /**
     * A missing row counts as not finished; both finished statuses count as done.
     */
    public synchronized boolean isFinished(String url, int offset, int limit) {
        DownloadInfo downloadInfo = dao.getByTtidSeasonEpisode(url, offset, limit);
        if(downloadInfo == null) return false;
        return downloadInfo.getStatus() == DownloadStatus.FINISHED || downloadInfo.getStatus() == DownloadStatus.FINISHED_INCONSISTENT;
    }

    /**
     * Queued and paused tasks count as downloading along with active ones.
     */
    public synchronized boolean isDownloading(String url, int offset, int limit) {
        DownloadInfo downloadInfo = dao.getByTtidSeasonEpisode(url, offset, limit);
        if(downloadInfo == null) return false;
        return downloadInfo.getStatus() == DownloadStatus.DOWNLOADING
                || downloadInfo.getStatus() == DownloadStatus.QUEUE
                || downloadInfo.getStatus() == DownloadStatus.PAUSE;
    }

    /**
     * Each row goes through deleteTask, which reads it again before deleting; the reentrant
     * monitor permits the nested call.
     */
    public synchronized void deleteAllTasks(){
        List<DownloadInfo> downloadInfoList = dao.getAll();
        for(DownloadInfo downloadInfo : downloadInfoList){
            deleteTask(downloadInfo.getId());
        }
    }

    public synchronized boolean deleteTask(String id){
        DownloadInfo downloadInfo = dao.getById(id);
        if(downloadInfo == null) return false;
        dao.deleteById(id);
        return true;
    }

    /**
     * Upsert by id: insert when no row exists, otherwise update.
     */
    public synchronized void saveTask(DownloadInfo downloadInfo){
        DownloadInfo downloaded = dao.getById(downloadInfo.getId());
        if(downloaded  == null){
            dao.insert(downloadInfo);
        }else{
            dao.update(downloadInfo);
        }
    }

    public synchronized DownloadInfo createTask(String url, long lastModified, int length) {
        dao.updateBytesAndProgress(url, lastModified, length, new Date().getTime());
        // Only the bytes and progress columns of the existing row change; the row is read back by id.
        return dao.getById(url);
    }

    /**
     * Same pattern as createTask, also storing the saved file size and bytes actually read.
     */
    public synchronized DownloadInfo createTaskWithSize(String url, long lastModified, long saveFileSize, long bytesRealRead, int length) {
        dao.updateProgress(url, lastModified, saveFileSize, bytesRealRead, length, new Date().getTime());
        return dao.getById(url);
    }

    public synchronized DownloadInfo updateTask(String url, long lastModified, int length) {
        dao.updateSpeedAndProgress(url, lastModified, length, new Date().getTime());
        return dao.getById(url);
    }

    public synchronized DownloadInfo updateTaskPath(String url, String localPath) {
        dao.updateChannelHash(url, localPath, new Date().getTime());
        return dao.getById(url);
    }

    public synchronized DownloadInfo updateTaskName(String url, String fileName) {
        dao.updateDecodeKey(url, fileName, new Date().getTime());
        return dao.getById(url);
    }

    /**
     * The status is stored by its enum name, together with error text, cached size and segment
     * size.
     */
    public synchronized DownloadInfo updateTaskStatus(String url, DownloadStatus downloadStatus, String downloadError, long cachedSize, int segmentSize){
        dao.updateStatus(url, downloadStatus.name(), downloadError, cachedSize, segmentSize, new Date().getTime());
        return dao.getById(url);
    }


}
