/*
 * Singleton created by init with the application context; getInstance returns null before init.
 * flush asks AppContext for its DaoSession and calls detachAll on every dao of that session. It
 * does nothing when AppContext or its session is not available.
 */
package com.mm.droid.livetv.database;

import android.content.Context;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetvgreendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

/**
 * Access to the live module's database. flush() drops the objects the dao session keeps in
 * memory, so the next reads come from the database again.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Context context;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void flush() {
        AppContext appContext = AppContext.getInstance();
        DaoSession session = appContext == null ? null : appContext.getDaoSession();
        if (session != null) {
            // detachAll empties each dao's identity scope only; the rows stay in the database, and
            // the next query builds fresh objects.
            for (AbstractDao<?, ?> dao : session.getAllDaos()) {
                dao.detachAll();
            }
        }
    }
}
