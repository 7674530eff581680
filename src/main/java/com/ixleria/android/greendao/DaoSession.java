/*
 * Builds and holds the DAO objects of one session, one per entity, all sharing one Database. Its
 * constructor takes the config map filled by DaoMaster's registration and gets a session config
 * for each entry with the chosen identity scope. It builds the DAO on that config with this
 * session as owner, then registers it under its entity class in the base class so session-level
 * entity calls can find it. The config fields serve clearAllCaches and the DAO fields serve the
 * getters. Every field is final and set once in the constructor, so a session's set of DAOs never
 * changes after it is built.
 */
package com.ixleria.android.greendao;

import com.ixleria.android.im.download.TaskEntity;
import com.ixleria.android.im.uikit.business.recent.model.CustomNotify;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.LastLearningCGBJ;
import com.ixleria.android.model.LiveParamsRequestParams;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.User;
import com.ixleria.android.model.entry.CGBJHomeDBCacheData;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.model.entry.IxleriaVideoPlayRecord;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.model.entry.PlayRecord;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.model.entry.UserIdCacheData;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.model.entry.ZTCHomeDBCacheData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one configured DAO per entity for a session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are the configs this session got from clone(). Each carries the identity scope the
     * matching DAO works with, so clearing a scope here empties that DAO's cache.
     */
    private final DaoConfig taskEntityDaoConfig;
    private final DaoConfig customNotifyDaoConfig;
    private final DaoConfig courseJsonContentDaoConfig;
    private final DaoConfig cGBJHomeDBCacheDataDaoConfig;
    private final DaoConfig cGBJModuleDaoConfig;
    private final DaoConfig cGBJNodeDaoConfig;
    private final DaoConfig chuGuoModuleDaoConfig;
    private final DaoConfig chuGuoNodeDaoConfig;
    private final DaoConfig courseListDaoConfig;
    private final DaoConfig generalCourseDaoConfig;
    private final DaoConfig generalNodeDaoConfig;
    private final DaoConfig kaoYanNode2018DaoConfig;
    private final DaoConfig ixleriaCourseDaoConfig;
    private final DaoConfig ixleriaNodeDaoConfig;
    private final DaoConfig ixleriaVideoPlayRecordDaoConfig;
    private final DaoConfig liveCourseDaoConfig;
    private final DaoConfig nearestLiveDaoConfig;
    private final DaoConfig playRecordDaoConfig;
    private final DaoConfig productListDaoConfig;
    private final DaoConfig subjectProductDaoConfig;
    private final DaoConfig userIdCacheDataDaoConfig;
    private final DaoConfig videoProcessDaoConfig;
    private final DaoConfig xuanXiuModelDaoConfig;
    private final DaoConfig zTCHomeDBCacheDataDaoConfig;
    private final DaoConfig lastLearningDaoConfig;
    private final DaoConfig lastLearningCGBJDaoConfig;
    private final DaoConfig liveParamsRequestParamsDaoConfig;
    private final DaoConfig studyRecordDaoConfig;
    private final DaoConfig studyRecord_LiveDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * The getters hand out these DAOs, and they are also registered with the base class. Each is
     * built on the config field of the same name, so the pairs must stay matched or a DAO would
     * use another entity's mapping.
     */
    private final TaskEntityDao taskEntityDao;
    private final CustomNotifyDao customNotifyDao;
    private final CourseJsonContentDao courseJsonContentDao;
    private final CGBJHomeDBCacheDataDao cGBJHomeDBCacheDataDao;
    private final CGBJModuleDao cGBJModuleDao;
    private final CGBJNodeDao cGBJNodeDao;
    private final ChuGuoModuleDao chuGuoModuleDao;
    private final ChuGuoNodeDao chuGuoNodeDao;
    private final CourseListDao courseListDao;
    private final GeneralCourseDao generalCourseDao;
    private final GeneralNodeDao generalNodeDao;
    private final KaoYanNode2018Dao kaoYanNode2018Dao;
    private final IxleriaCourseDao ixleriaCourseDao;
    private final IxleriaNodeDao ixleriaNodeDao;
    private final IxleriaVideoPlayRecordDao ixleriaVideoPlayRecordDao;
    private final LiveCourseDao liveCourseDao;
    private final NearestLiveDao nearestLiveDao;
    private final PlayRecordDao playRecordDao;
    private final ProductListDao productListDao;
    private final SubjectProductDao subjectProductDao;
    private final UserIdCacheDataDao userIdCacheDataDao;
    private final VideoProcessDao videoProcessDao;
    private final XuanXiuModelDao xuanXiuModelDao;
    private final ZTCHomeDBCacheDataDao zTCHomeDBCacheDataDao;
    private final LastLearningDao lastLearningDao;
    private final LastLearningCGBJDao lastLearningCGBJDao;
    private final LiveParamsRequestParamsDao liveParamsRequestParamsDao;
    private final StudyRecordDao studyRecordDao;
    private final StudyRecord_LiveDao studyRecord_LiveDao;
    private final UserDao userDao;

    /**
     * Builds this session's DAOs from daoConfigMap. The map must hold an entry for each of the
     * thirty DAO classes below. For an absent key, get returns null and the chained clone() call
     * throws a NullPointerException, so no session is created. The same identity scope type is
     * applied to every config.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base constructor must run first, as Java requires. It sets up the entity-to-DAO
        // registry that registerDao fills at the end of this constructor.
        super(db);

        // This session keeps whatever clone() returns for the registered config. Its identity scope is
        // set before any DAO is built from it.
        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        // With type None, the config ends up without an identity scope, so the DAO later built on
        // it keeps no loaded entities.
        taskEntityDaoConfig.initIdentityScope(type);

        // Every remaining entity follows the same two steps. Adding an entity means adding all of
        // these for the same DAO class: a registerDaoClass line in DaoMaster, a config field and a
        // DAO field, these two steps, a construction line, a registerDao line and a
        // clearIdentityScope line.
        customNotifyDaoConfig = daoConfigMap.get(CustomNotifyDao.class).clone();
        customNotifyDaoConfig.initIdentityScope(type);

        courseJsonContentDaoConfig = daoConfigMap.get(CourseJsonContentDao.class).clone();
        courseJsonContentDaoConfig.initIdentityScope(type);

        cGBJHomeDBCacheDataDaoConfig = daoConfigMap.get(CGBJHomeDBCacheDataDao.class).clone();
        cGBJHomeDBCacheDataDaoConfig.initIdentityScope(type);

        cGBJModuleDaoConfig = daoConfigMap.get(CGBJModuleDao.class).clone();
        cGBJModuleDaoConfig.initIdentityScope(type);

        cGBJNodeDaoConfig = daoConfigMap.get(CGBJNodeDao.class).clone();
        cGBJNodeDaoConfig.initIdentityScope(type);

        chuGuoModuleDaoConfig = daoConfigMap.get(ChuGuoModuleDao.class).clone();
        chuGuoModuleDaoConfig.initIdentityScope(type);

        chuGuoNodeDaoConfig = daoConfigMap.get(ChuGuoNodeDao.class).clone();
        chuGuoNodeDaoConfig.initIdentityScope(type);

        courseListDaoConfig = daoConfigMap.get(CourseListDao.class).clone();
        courseListDaoConfig.initIdentityScope(type);

        // GeneralCourseDao and GeneralNodeDao are keyed by their plain Class objects, the same
        // objects DaoMaster registers through its unchecked cast. Map lookup compares Class
        // objects, so get finds them here like any other entry.
        generalCourseDaoConfig = daoConfigMap.get(GeneralCourseDao.class).clone();
        generalCourseDaoConfig.initIdentityScope(type);

        generalNodeDaoConfig = daoConfigMap.get(GeneralNodeDao.class).clone();
        generalNodeDaoConfig.initIdentityScope(type);

        kaoYanNode2018DaoConfig = daoConfigMap.get(KaoYanNode2018Dao.class).clone();
        kaoYanNode2018DaoConfig.initIdentityScope(type);

        ixleriaCourseDaoConfig = daoConfigMap.get(IxleriaCourseDao.class).clone();
        ixleriaCourseDaoConfig.initIdentityScope(type);

        ixleriaNodeDaoConfig = daoConfigMap.get(IxleriaNodeDao.class).clone();
        ixleriaNodeDaoConfig.initIdentityScope(type);

        ixleriaVideoPlayRecordDaoConfig = daoConfigMap.get(IxleriaVideoPlayRecordDao.class).clone();
        ixleriaVideoPlayRecordDaoConfig.initIdentityScope(type);

        liveCourseDaoConfig = daoConfigMap.get(LiveCourseDao.class).clone();
        liveCourseDaoConfig.initIdentityScope(type);

        nearestLiveDaoConfig = daoConfigMap.get(NearestLiveDao.class).clone();
        nearestLiveDaoConfig.initIdentityScope(type);

        playRecordDaoConfig = daoConfigMap.get(PlayRecordDao.class).clone();
        playRecordDaoConfig.initIdentityScope(type);

        productListDaoConfig = daoConfigMap.get(ProductListDao.class).clone();
        productListDaoConfig.initIdentityScope(type);

        subjectProductDaoConfig = daoConfigMap.get(SubjectProductDao.class).clone();
        subjectProductDaoConfig.initIdentityScope(type);

        userIdCacheDataDaoConfig = daoConfigMap.get(UserIdCacheDataDao.class).clone();
        userIdCacheDataDaoConfig.initIdentityScope(type);

        videoProcessDaoConfig = daoConfigMap.get(VideoProcessDao.class).clone();
        videoProcessDaoConfig.initIdentityScope(type);

        xuanXiuModelDaoConfig = daoConfigMap.get(XuanXiuModelDao.class).clone();
        xuanXiuModelDaoConfig.initIdentityScope(type);

        zTCHomeDBCacheDataDaoConfig = daoConfigMap.get(ZTCHomeDBCacheDataDao.class).clone();
        zTCHomeDBCacheDataDaoConfig.initIdentityScope(type);

        lastLearningDaoConfig = daoConfigMap.get(LastLearningDao.class).clone();
        lastLearningDaoConfig.initIdentityScope(type);

        lastLearningCGBJDaoConfig = daoConfigMap.get(LastLearningCGBJDao.class).clone();
        lastLearningCGBJDaoConfig.initIdentityScope(type);

        liveParamsRequestParamsDaoConfig = daoConfigMap.get(LiveParamsRequestParamsDao.class).clone();
        liveParamsRequestParamsDaoConfig.initIdentityScope(type);

        studyRecordDaoConfig = daoConfigMap.get(StudyRecordDao.class).clone();
        studyRecordDaoConfig.initIdentityScope(type);

        studyRecord_LiveDaoConfig = daoConfigMap.get(StudyRecord_LiveDao.class).clone();
        studyRecord_LiveDaoConfig.initIdentityScope(type);

        // The same type argument reaches all thirty configs, so one session cannot mix DAOs that
        // cache with DAOs that do not.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // No DAO is built until all thirty configs exist, so a missing map entry makes the
        // constructor throw before any DAO is created. Each DAO receives this session as its
        // owner.
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig, this);
        customNotifyDao = new CustomNotifyDao(customNotifyDaoConfig, this);
        courseJsonContentDao = new CourseJsonContentDao(courseJsonContentDaoConfig, this);
        cGBJHomeDBCacheDataDao = new CGBJHomeDBCacheDataDao(cGBJHomeDBCacheDataDaoConfig, this);
        cGBJModuleDao = new CGBJModuleDao(cGBJModuleDaoConfig, this);
        cGBJNodeDao = new CGBJNodeDao(cGBJNodeDaoConfig, this);
        chuGuoModuleDao = new ChuGuoModuleDao(chuGuoModuleDaoConfig, this);
        chuGuoNodeDao = new ChuGuoNodeDao(chuGuoNodeDaoConfig, this);
        courseListDao = new CourseListDao(courseListDaoConfig, this);
        generalCourseDao = new GeneralCourseDao(generalCourseDaoConfig, this);
        generalNodeDao = new GeneralNodeDao(generalNodeDaoConfig, this);
        kaoYanNode2018Dao = new KaoYanNode2018Dao(kaoYanNode2018DaoConfig, this);
        ixleriaCourseDao = new IxleriaCourseDao(ixleriaCourseDaoConfig, this);
        ixleriaNodeDao = new IxleriaNodeDao(ixleriaNodeDaoConfig, this);
        ixleriaVideoPlayRecordDao = new IxleriaVideoPlayRecordDao(ixleriaVideoPlayRecordDaoConfig, this);
        liveCourseDao = new LiveCourseDao(liveCourseDaoConfig, this);
        nearestLiveDao = new NearestLiveDao(nearestLiveDaoConfig, this);
        playRecordDao = new PlayRecordDao(playRecordDaoConfig, this);
        productListDao = new ProductListDao(productListDaoConfig, this);
        subjectProductDao = new SubjectProductDao(subjectProductDaoConfig, this);
        userIdCacheDataDao = new UserIdCacheDataDao(userIdCacheDataDaoConfig, this);
        videoProcessDao = new VideoProcessDao(videoProcessDaoConfig, this);
        xuanXiuModelDao = new XuanXiuModelDao(xuanXiuModelDaoConfig, this);
        zTCHomeDBCacheDataDao = new ZTCHomeDBCacheDataDao(zTCHomeDBCacheDataDaoConfig, this);
        lastLearningDao = new LastLearningDao(lastLearningDaoConfig, this);
        lastLearningCGBJDao = new LastLearningCGBJDao(lastLearningCGBJDaoConfig, this);
        liveParamsRequestParamsDao = new LiveParamsRequestParamsDao(liveParamsRequestParamsDaoConfig, this);
        studyRecordDao = new StudyRecordDao(studyRecordDaoConfig, this);
        studyRecord_LiveDao = new StudyRecord_LiveDao(studyRecord_LiveDaoConfig, this);
        // From here every DAO field is set. The registration below uses these same instances, so
        // the getters and the session's entity calls share one DAO per entity.
        userDao = new UserDao(userDaoConfig, this);

        // The base class maps each entity class to its DAO, and that mapping is how session calls
        // such as insert(entity) or load(entityClass, key) choose a DAO. If an entity class were
        // registered twice, only the later DAO would be kept.
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(CustomNotify.class, customNotifyDao);
        registerDao(CourseJsonContent.class, courseJsonContentDao);
        registerDao(CGBJHomeDBCacheData.class, cGBJHomeDBCacheDataDao);
        registerDao(CGBJModule.class, cGBJModuleDao);
        registerDao(CGBJNode.class, cGBJNodeDao);
        registerDao(ChuGuoModule.class, chuGuoModuleDao);
        registerDao(ChuGuoNode.class, chuGuoNodeDao);
        registerDao(CourseList.class, courseListDao);
        registerDao(GeneralCourse.class, generalCourseDao);
        registerDao(GeneralNode.class, generalNodeDao);
        registerDao(KaoYanNode2018.class, kaoYanNode2018Dao);
        registerDao(IxleriaCourse.class, ixleriaCourseDao);
        registerDao(IxleriaNode.class, ixleriaNodeDao);
        registerDao(IxleriaVideoPlayRecord.class, ixleriaVideoPlayRecordDao);
        registerDao(LiveCourse.class, liveCourseDao);
        registerDao(NearestLive.class, nearestLiveDao);
        registerDao(PlayRecord.class, playRecordDao);
        registerDao(ProductList.class, productListDao);
        registerDao(SubjectProduct.class, subjectProductDao);
        registerDao(UserIdCacheData.class, userIdCacheDataDao);
        registerDao(VideoProcess.class, videoProcessDao);
        registerDao(XuanXiuModel.class, xuanXiuModelDao);
        registerDao(ZTCHomeDBCacheData.class, zTCHomeDBCacheDataDao);
        registerDao(LastLearning.class, lastLearningDao);
        registerDao(LastLearningCGBJ.class, lastLearningCGBJDao);
        registerDao(LiveParamsRequestParams.class, liveParamsRequestParamsDao);
        registerDao(StudyRecord.class, studyRecordDao);
        registerDao(StudyRecord_Live.class, studyRecord_LiveDao);
        // When this line finishes, thirty entity classes are registered. An entity of any other
        // class passed to the session finds no DAO.
        registerDao(User.class, userDao);
    }
    
    /**
     * Calls clearIdentityScope() on the config of every entity, the same set the constructor initialized. An entity
     * added to the session must be added here too, or its config is skipped.
     */
    public void clearAllCaches() {
        // Only the cached entities are dropped; rows in the database are untouched. Example with
        // type Session: loading one key twice through getUserDao() gives one User instance, and
        // after this call the next load of that key gives a new instance, while the earlier object
        // stays usable but is no longer the cached one.
        taskEntityDaoConfig.clearIdentityScope();
        customNotifyDaoConfig.clearIdentityScope();
        courseJsonContentDaoConfig.clearIdentityScope();
        cGBJHomeDBCacheDataDaoConfig.clearIdentityScope();
        cGBJModuleDaoConfig.clearIdentityScope();
        cGBJNodeDaoConfig.clearIdentityScope();
        chuGuoModuleDaoConfig.clearIdentityScope();
        chuGuoNodeDaoConfig.clearIdentityScope();
        courseListDaoConfig.clearIdentityScope();
        generalCourseDaoConfig.clearIdentityScope();
        generalNodeDaoConfig.clearIdentityScope();
        kaoYanNode2018DaoConfig.clearIdentityScope();
        ixleriaCourseDaoConfig.clearIdentityScope();
        ixleriaNodeDaoConfig.clearIdentityScope();
        ixleriaVideoPlayRecordDaoConfig.clearIdentityScope();
        liveCourseDaoConfig.clearIdentityScope();
        nearestLiveDaoConfig.clearIdentityScope();
        playRecordDaoConfig.clearIdentityScope();
        productListDaoConfig.clearIdentityScope();
        subjectProductDaoConfig.clearIdentityScope();
        userIdCacheDataDaoConfig.clearIdentityScope();
        videoProcessDaoConfig.clearIdentityScope();
        xuanXiuModelDaoConfig.clearIdentityScope();
        zTCHomeDBCacheDataDaoConfig.clearIdentityScope();
        lastLearningDaoConfig.clearIdentityScope();
        lastLearningCGBJDaoConfig.clearIdentityScope();
        liveParamsRequestParamsDaoConfig.clearIdentityScope();
        studyRecordDaoConfig.clearIdentityScope();
        studyRecord_LiveDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the session's own DAO instance, so repeated calls on one session return
     * the same object and share its identity scope.
     */
    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    public CourseJsonContentDao getCourseJsonContentDao() {
        return courseJsonContentDao;
    }

    public CGBJHomeDBCacheDataDao getCGBJHomeDBCacheDataDao() {
        return cGBJHomeDBCacheDataDao;
    }

    public ChuGuoModuleDao getChuGuoModuleDao() {
        return chuGuoModuleDao;
    }

    public ChuGuoNodeDao getChuGuoNodeDao() {
        return chuGuoNodeDao;
    }

    public CourseListDao getCourseListDao() {
        return courseListDao;
    }

    /**
     * This getter never returns null, because the constructor either assigns every final field or
     * throws.
     */
    public GeneralCourseDao getGeneralCourseDao() {
        return generalCourseDao;
    }

    public GeneralNodeDao getGeneralNodeDao() {
        return generalNodeDao;
    }

    public KaoYanNode2018Dao getKaoYanNode2018Dao() {
        return kaoYanNode2018Dao;
    }

    public IxleriaCourseDao getIxleriaCourseDao() {
        return ixleriaCourseDao;
    }

    public IxleriaNodeDao getIxleriaNodeDao() {
        return ixleriaNodeDao;
    }

    public IxleriaVideoPlayRecordDao getIxleriaVideoPlayRecordDao() {
        return ixleriaVideoPlayRecordDao;
    }

    public LiveCourseDao getLiveCourseDao() {
        return liveCourseDao;
    }

    public NearestLiveDao getNearestLiveDao() {
        return nearestLiveDao;
    }

    public PlayRecordDao getPlayRecordDao() {
        return playRecordDao;
    }

    public ProductListDao getProductListDao() {
        return productListDao;
    }

    public SubjectProductDao getSubjectProductDao() {
        return subjectProductDao;
    }

    public UserIdCacheDataDao getUserIdCacheDataDao() {
        return userIdCacheDataDao;
    }

    public VideoProcessDao getVideoProcessDao() {
        return videoProcessDao;
    }

    public XuanXiuModelDao getXuanXiuModelDao() {
        return xuanXiuModelDao;
    }

    public ZTCHomeDBCacheDataDao getZTCHomeDBCacheDataDao() {
        return zTCHomeDBCacheDataDao;
    }

    public LastLearningDao getLastLearningDao() {
        return lastLearningDao;
    }

    public LastLearningCGBJDao getLastLearningCGBJDao() {
        return lastLearningCGBJDao;
    }

    public LiveParamsRequestParamsDao getLiveParamsRequestParamsDao() {
        return liveParamsRequestParamsDao;
    }

    public StudyRecordDao getStudyRecordDao() {
        return studyRecordDao;
    }

    /**
     * The method name drops the underscore found in the field name studyRecord_LiveDao, but it
     * returns that field.
     */
    public StudyRecord_LiveDao getStudyRecordLiveDao() {
        return studyRecord_LiveDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
