/*
 * Writes subtitle records to the SubInfoDao of the default PublicDatabase. The single instance is
 * built when the class loads, and both save methods are synchronized on it, so inserts run one at
 * a time.
 */
package app.subtitle.store;

import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.dao.favorite.SubInfoDao;
import com.cv.media.dao.model.SubInfo;

import app.db.DatabaseManager;

public class SubtitleStore {
    private static SubtitleStore instance;

    static {
        instance = new SubtitleStore();
    }

    private SubInfoDao dao;

    public SubtitleStore() {
        dao = DatabaseManager.getInstance().getDefaultDatabase(PublicDatabase.class).getSubInfoDao();
    }

    /**
     * 单例模式
     */
    public static SubtitleStore getInstance() {
        return instance;
    }

    /**
     * 保存字幕
     */
    public synchronized void saveRecord(SubInfo info) {
        dao.insert(info);
    }

    public synchronized void save(SubInfo info) {
        saveRecord(info);
    }
}
