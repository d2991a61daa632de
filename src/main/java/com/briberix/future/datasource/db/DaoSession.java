/*
 * Builds one unit of DAO access over a shared Database. It takes the per-DAO configs that
 * DaoMaster registered, gives each its own identity scope, creates the four DAOs on them and maps
 * every entity class to its DAO. Generic session calls find their DAO through that class mapping,
 * while the getters return the same DAO instances for the session's whole life.
 */
package com.briberix.future.datasource.db;

import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.KeyWordInfo;
import com.briberix.future.view.widget.CategoryChannel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of one session, each with its own copy of the DAO config.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig activityInfoDataConfig;
    private final DaoConfig baseArticleConfig;
    private final DaoConfig keyWordInfoConfig;
    private final DaoConfig channelEntityConfig;

    private final ActivityInfoDataDao activityInfoDataDao;
    private final BaseArticleDao baseArticleDao;
    private final KeyWordInfoDao keyWordInfoDao;
    private final ChannelEntityDao channelEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions made from the same
        // map; get returns null, and clone then throws, if DaoMaster never registered the class.
        activityInfoDataConfig = daoConfigMap.get(ActivityInfoDataDao.class).clone();
        activityInfoDataConfig.initIdentityScope(type);

        baseArticleConfig = daoConfigMap.get(BaseArticleDao.class).clone();
        baseArticleConfig.initIdentityScope(type);

        keyWordInfoConfig = daoConfigMap.get(KeyWordInfoDao.class).clone();
        keyWordInfoConfig.initIdentityScope(type);

        channelEntityConfig = daoConfigMap.get(ChannelEntityDao.class).clone();
        channelEntityConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its cache from the config it is given.
        activityInfoDataDao = new ActivityInfoDataDao(activityInfoDataConfig, this);
        baseArticleDao = new BaseArticleDao(baseArticleConfig, this);
        keyWordInfoDao = new KeyWordInfoDao(keyWordInfoConfig, this);
        channelEntityDao = new ChannelEntityDao(channelEntityConfig, this);

        // Entity classes key the lookup used by the session's generic insert, load and delete
        // methods, so each entity must be registered under its own class.
        registerDao(ActivityInfoData.class, activityInfoDataDao);
        registerDao(BaseArticle.class, baseArticleDao);
        registerDao(KeyWordInfo.class, keyWordInfoDao);
        // The nested ChannelItem type is the entity class key, so calls must pass that exact
        // class.
        registerDao(CategoryChannel.ChannelItem.class, channelEntityDao);
    }

    public ActivityInfoDataDao getActivityInfoDataDao() {
        return activityInfoDataDao;
    }

    public BaseArticleDao getBaseArticleDao() {
        return baseArticleDao;
    }

    public KeyWordInfoDao getKeyWordInfoDao() {
        return keyWordInfoDao;
    }

    public ChannelEntityDao getChannelEntityDao() {
        return channelEntityDao;
    }

}
