/*
 * Thin store for AdMessage records over the FavoriteDao of the default PublicDatabase. Every
 * method delegates a single call to the DAO, keyed by host id or by update state. Each instance
 * fetches its DAO once in the constructor, so the database must be available before the first
 * instance is created.
 */
package app.storage;

import app.db.DatabaseManager;

import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.core.dao.module.ad.FavoriteDao;
import com.cv.media.dao.model.AdMessage;

import java.util.List;

public class PublicDataStore {

    private static PublicDataStore instance;
    private FavoriteDao database;

    public PublicDataStore() {
        database = DatabaseManager.getInstance().getDefaultDatabase(PublicDatabase.class).getFavoriteDao();
    }

    public static PublicDataStore getInstance() {
        if (instance == null) {
            instance = new PublicDataStore();
        }
        return instance;
    }

    public void delete(String uniqueId) {
        database.deleteByHostId(uniqueId);
    }

    public AdMessage get(String uniqueId) {
        return database.getByHostId(uniqueId);
    }

    /**
     * Valid records are those whose update state is "Y".
     */
    public List<AdMessage> getValid() {
        return getByType("Y");
    }

    public List<AdMessage> getByType(String pin) {
        return database.getByUpdateState(pin);
    }

    public List<AdMessage> getAll() {
        return database.getAll();
    }

    public void save(AdMessage tvItem) {
        database.insert(tvItem);
    }

}
