/*
 * Builds the per-session set of greenDAO DAOs for the live-TV entities. The constructor takes the
 * template configs that DatabaseSchema registered, clones each one, gives the clone an identity
 * scope of the requested type, wraps it in its DAO, and registers that DAO under its entity class.
 * The inherited generic session methods then route by entity type, and callers fetch typed DAOs
 * through the getters.
 */
package com.mm.droid.livetvgreendao;

import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgRecord;
import com.mm.droid.livetv.epg.EpgUpdateBean;
import com.mm.droid.livetv.epg.FavoriteEntry;
import com.mm.droid.livetv.epg.FeedbackFAQBean;
import com.mm.droid.livetv.epg.FeedbackRcEntry;
import com.mm.droid.livetv.epg.SubscribeEntry;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is cloned per session, so the identity cache set up in the constructor belongs
     * to this session alone and the master's template configs stay untouched.
     */
    private final DaoConfig epgConfig;
    private final DaoConfig epgDcsConfig;
    private final DaoConfig epgUpdateConfig;
    private final DaoConfig favoriteConfig;
    private final DaoConfig feedbackFaqConfig;
    private final DaoConfig feedbackRcConfig;
    private final DaoConfig subscribeConfig;

    private final EpgBeanDao epgDao;
    private final EpgDcsBeanDao epgDcsDao;
    private final EpgUpdateBeanDao epgUpdateDao;
    private final FavoriteBeanDao favoriteDao;
    private final FeedbackFAQBeanDao feedbackFaqDao;
    private final FeedbackRCBeanDao feedbackRcDao;
    private final SubscribeBeanDao subscribeDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes looked up below; a missing
     * one yields null and the clone call fails.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        epgConfig = daoConfigMap.get(EpgBeanDao.class).clone();
        // With IdentityScopeType.Session the config gets a cache, so loading the same key twice in
        // this session returns the same object; None leaves it without one.
        epgConfig.initIdentityScope(type);

        epgDcsConfig = daoConfigMap.get(EpgDcsBeanDao.class).clone();
        epgDcsConfig.initIdentityScope(type);

        epgUpdateConfig = daoConfigMap.get(EpgUpdateBeanDao.class).clone();
        epgUpdateConfig.initIdentityScope(type);

        favoriteConfig = daoConfigMap.get(FavoriteBeanDao.class).clone();
        favoriteConfig.initIdentityScope(type);

        feedbackFaqConfig = daoConfigMap.get(FeedbackFAQBeanDao.class).clone();
        feedbackFaqConfig.initIdentityScope(type);

        feedbackRcConfig = daoConfigMap.get(FeedbackRCBeanDao.class).clone();
        feedbackRcConfig.initIdentityScope(type);

        subscribeConfig = daoConfigMap.get(SubscribeBeanDao.class).clone();
        subscribeConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its scope
        // from the config it is given and keeps this session as its owner.
        epgDao = new EpgBeanDao(epgConfig, this);
        epgDcsDao = new EpgDcsBeanDao(epgDcsConfig, this);
        epgUpdateDao = new EpgUpdateBeanDao(epgUpdateConfig, this);
        favoriteDao = new FavoriteBeanDao(favoriteConfig, this);
        feedbackFaqDao = new FeedbackFAQBeanDao(feedbackFaqConfig, this);
        feedbackRcDao = new FeedbackRCBeanDao(feedbackRcConfig, this);
        subscribeDao = new SubscribeBeanDao(subscribeConfig, this);

        // Maps each entity class to its DAO; AbstractDaoSession's generic calls such as
        // insert(entity) look the DAO up by the entity's class, so an entity type missing here
        // can't be used through them. EpgRecord is routed to EpgDcsBeanDao.
        registerDao(EpgBean.class, epgDao);
        registerDao(EpgRecord.class, epgDcsDao);
        registerDao(EpgUpdateBean.class, epgUpdateDao);
        registerDao(FavoriteEntry.class, favoriteDao);
        registerDao(FeedbackFAQBean.class, feedbackFaqDao);
        registerDao(FeedbackRcEntry.class, feedbackRcDao);
        registerDao(SubscribeEntry.class, subscribeDao);
    }

    /**
     * Returns the same instance for the life of the session, so its identity cache is shared by
     * every caller of this session.
     */
    public EpgBeanDao getEpgBeanDao() {
        return epgDao;
    }

    public EpgDcsBeanDao getEpgDcsBeanDao() {
        return epgDcsDao;
    }

    public EpgUpdateBeanDao getEpgUpdateBeanDao() {
        return epgUpdateDao;
    }

    public FavoriteBeanDao getFavoriteBeanDao() {
        return favoriteDao;
    }

    public FeedbackRCBeanDao getFeedbackRCBeanDao() {
        return feedbackRcDao;
    }

    public SubscribeBeanDao getSubscribeBeanDao() {
        return subscribeDao;
    }

}
