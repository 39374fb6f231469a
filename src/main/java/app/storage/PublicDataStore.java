package app.storage;

import app.db.DatabaseManager;

import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.c.dao.access.local.FavoriteDao;
import com.cv.media.c.dao.entity.FavoriteRecord;

import java.util.List;

/**
 * Wraps the favorite DAO of the public database, so callers never reach the DAO directly.
 */
public class PublicDataStore {

    private static PublicDataStore instance;
    private FavoriteDao database;

    public PublicDataStore() {
        database = DatabaseManager.getInstance().getDefaultDatabase(PublicDatabase.class).getFavoriteDao();
    }

    /**
     * Lazily creates one shared store on first call, with no locking.
     */
    public static PublicDataStore getInstance() {
        if (instance == null) {
            instance = new PublicDataStore();
        }
        return instance;
    }

    public void delete(String uniqueId) {
        database.delete(uniqueId);
    }

    public FavoriteRecord get(String uniqueId) {
        return database.get(uniqueId);
    }

    /**
     * The valid favorites are the records whose type matches "Y".
     */
    public List<FavoriteRecord> getValid() {
        return getByType("Y");
    }

    /**
     * The pin value is handed unchanged to the DAO query.
     */
    public List<FavoriteRecord> getByType(String pin) {
        return database.getByType(pin);
    }

    public List<FavoriteRecord> getAll() {
        return database.getAll();
    }

    public void save(FavoriteRecord tvItem) {
        database.save(tvItem);
    }

}
