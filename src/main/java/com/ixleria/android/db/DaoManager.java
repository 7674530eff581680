package com.ixleria.android.db;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.greendao.LastLearningCGBJDao;
import com.ixleria.android.greendao.LastLearningDao;

/**
 * Hands out DAOs of the app's single database session, the one BaseApplication opens with
 * DaoMaster.OpenHelper. No second connection to the database file is opened here.
 */
public class DaoManager {

    private static final DaoManager instance = new DaoManager();

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return BaseApplication.getDaoSession();
    }

    public LastLearningDao getLastLearningDao() {
        return getDaoSession().getLastLearningDao();
    }

    public LastLearningCGBJDao getLastLearningCGBJDao() {
        return getDaoSession().getLastLearningCGBJDao();
    }
}
