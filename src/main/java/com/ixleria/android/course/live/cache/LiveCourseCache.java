/*
 * Keeps a local greenDAO copy of a live-course listing. saveLiveCourse turns a LiveCourseResponse
 * into JSON and stores it in a LIVE_COURSE row keyed by user, live type, user product, season and
 * product line, and also records the response's nearest live in NEAREST_LIVE. queryLiveCourse and
 * loadLiveCourse read that row back using the key fixed at construction, while queryLiveCourseBy
 * and queryKLiveCourse take their own keys. Both DAOs come from the application's shared
 * DaoSession: writes lock on the DAO object and reads run inside runInTx. A full-disk failure is
 * reported to the callback passed to the latest loadLiveCourse call.
 */
package com.ixleria.android.course.live.cache;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.greendao.LiveCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveCourseCache {
    private int type;
    private String userId;
    private LoadCallback callback;
    private long userProductId;
    private int seasonId;
    private int productLine;
    private String courseName;
    // built by the first queryLiveCourse call and reused by it afterwards
    private Query<LiveCourse> liveCourseQuery;

    private LiveCourseDao liveCourseDao;
    private NearestLiveDao nearestLiveDao;

    /**
     * Leaves type, userProductId, seasonId and productLine at 0 and courseName null. This suits
     * the lookups that take their keys as arguments, queryLiveCourseBy and queryKLiveCourse, while
     * queryLiveCourse would match only rows saved with zero keys.
     */
    public LiveCourseCache(String userId) {
        this.userId = userId;

        liveCourseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    public LiveCourseCache(int type, String userId, long userProductId, int seasonId, int productLine, String courseName) {

        this.type = type;
        this.userId = userId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.courseName = courseName;

        liveCourseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    /**
     * First clears the rows stored for this instance's type, user product, user, season and
     * product line, then inserts one new row that holds the whole response as JSON.
     */
    public void saveLiveCourse(LiveCourseResponse response) {
        LiveCourse course = new LiveCourse();
        course.setUserId(UserUtils.getUserId());
        course.setUserProductId(userProductId);
        course.setLiveType(type);
        course.setSeasonId(seasonId);
        course.setProductLine(productLine);
        course.setName(courseName);

        String liveJson = NetworkUtils.toJson(response);
        course.setLiveCourseJson(liveJson);
        // Locking on the DAO object, which comes from the shared DaoSession, keeps one save's
        // delete and insert from interleaving with another save through the same DAO.
        synchronized (liveCourseDao) {

            try {
                Database database = liveCourseDao.getDatabase();
                database.execSQL("delete from LIVE_COURSE where LIVE_TYPE=" + type + " and USER_PRODUCT_ID=" + userProductId
                        + " and USER_ID=" + userId + " and SEASON_ID=" + seasonId + " and PRODUCT_LINE=" + productLine);
                liveCourseDao.insertOrReplace(course);
            } catch (Exception e) {
                // Only a full database is reported, and only if loadLiveCourse has set a callback
                // beforehand. Any other exception is dropped, and the nearest-live step below
                // still runs.
                if (e instanceof SQLiteFullException) {
                    if (callback != null)
                        callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }

        }
        // Runs after the course row is written and outside the liveCourseDao lock; it is skipped
        // when the response has no obj or no nearest live.
        if (response.getObj() != null && response.getObj().getNearestLive() != null) {
            saveNearestLive(response.getObj().getNearestLive());
        }

    }

    /**
     * Copies the live's fields into a NEAREST_LIVE row tagged with the same key fields as the
     * course row.
     */
    public void saveNearestLive(NearestLiveModel liveModel) {
        NearestLive nearestLive = new NearestLive();
        nearestLive.setUserId(UserUtils.getUserId());
        nearestLive.setUserProductId(userProductId);
        nearestLive.setLiveType(type);
        nearestLive.setSeasonId(seasonId);
        nearestLive.setProductLine(productLine);

        nearestLive.setLiveGroupId(liveModel.getLiveGroupId());
        nearestLive.setLiveId(liveModel.getLiveId());
        nearestLive.setLiveName(liveModel.getLiveName());
        nearestLive.setTeacherName(liveModel.getTeacherName());
        nearestLive.setConsumerType(liveModel.getConsumerType());
        nearestLive.setStartTime(liveModel.getStartTime());
        nearestLive.setEndTime(liveModel.getEndTime());
        nearestLive.setStatus(liveModel.getStatus());
        synchronized (nearestLiveDao){
            try {
                QueryBuilder<NearestLive> qb=nearestLiveDao.queryBuilder();
                // Inserts only when no row yet matches this user, liveId, type, user product,
                // season and product line; when one does match, the stored row is kept as it is.
                qb.where(NearestLiveDao.Properties.UserId.eq(userId),NearestLiveDao.Properties.LiveId.eq(nearestLive.getLiveId()),
                        NearestLiveDao.Properties.LiveType.eq(type),NearestLiveDao.Properties.UserProductId.eq(userProductId),
                        NearestLiveDao.Properties.SeasonId.eq(seasonId),NearestLiveDao.Properties.ProductLine.eq(productLine));
                if(qb.limit(1).unique()==null){
                    nearestLiveDao.insertOrReplace(nearestLive);
                }
            }catch (Exception e){
                // Failures in the lookup or the insert end the method without being reported.
                return;
            }

        }

    }

    /**
     * Keeps the callback so later saveLiveCourse failures can reach it too, then answers
     * synchronously from the cache. When nothing is cached, the callback is not called at all.
     */
    public void loadLiveCourse(LoadCallback<LiveCourseResponse> callback) {
        this.callback = callback;
        LiveCourseResponse response = queryLiveCourse();
        if (response != null) {
            if (this.callback != null)
                this.callback.onLoadSuccess(response);
        }
    }

    /**
     * Parses the first row's JSON, or returns null when no row matches the constructor's key.
     */
    public LiveCourseResponse queryLiveCourse() {

        final List<LiveCourse> list = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Built once per instance from the field values; no method changes those fields
                // after construction, so reusing the query keeps the same filter.
                if (liveCourseQuery == null) {
                    QueryBuilder<LiveCourse> qb = liveCourseDao.queryBuilder();
                    qb.where(LiveCourseDao.Properties.UserId.eq(userId), LiveCourseDao.Properties.LiveType.eq(type),
                            LiveCourseDao.Properties.UserProductId.eq(userProductId), LiveCourseDao.Properties.SeasonId.eq(seasonId),
                            LiveCourseDao.Properties.ProductLine.eq(productLine));
                    liveCourseQuery = qb.build();
                }
                // forCurrentThread gives a query instance usable on the calling thread, since
                // greenDAO queries are bound to the thread that built them.
                Query<LiveCourse> liveCourseList = liveCourseQuery.forCurrentThread();
                if (liveCourseList != null)
                    list.addAll(liveCourseList.list());
            }
        });

        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            LiveCourse course = list.get(0);
            return gson.fromJson(course.getLiveCourseJson(), LiveCourseResponse.class);
        }

        return null;
    }

    /**
     * The parameters shadow the fields of the same names, so of the instance's own key only userId
     * is used. A non-zero userProductId selects the user-product filter and ignores season and
     * product line: for example, 42 with liveType 1001 matches that user's rows for product 42 and
     * type 1001 in any season. With userProductId 0, the filter uses season, product line and type
     * instead. Only the first match is parsed.
     */
    public LiveCourseResponse queryLiveCourseBy(final long userProductId, final int seasonId, final int productLine, final int liveType) {

        final List<LiveCourse> list = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LiveCourse> qb = liveCourseDao.queryBuilder();
                if (userProductId != 0)
                    qb.where(LiveCourseDao.Properties.UserId.eq(userId), LiveCourseDao.Properties.UserProductId.eq(userProductId),
                            LiveCourseDao.Properties.LiveType.eq(liveType));
                else
                    qb.where(LiveCourseDao.Properties.UserId.eq(userId), LiveCourseDao.Properties.SeasonId.eq(seasonId),
                            LiveCourseDao.Properties.ProductLine.eq(productLine), LiveCourseDao.Properties.LiveType.eq(liveType));

                Query<LiveCourse> liveCourseList = qb.build().forCurrentThread();
                if (liveCourseList != null)
                    list.addAll(liveCourseList.list());
            }
        });

        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            LiveCourse course = list.get(0);
            LiveCourseResponse liveCourse = gson.fromJson(course.getLiveCourseJson(), LiveCourseResponse.class);
            return liveCourse;
        }

        return null;
    }

    /**
     * Filters on user and user product only, with no type, season or product line. It parses the
     * first row as a KLiveCourseResponse and returns null when nothing matches.
     */
    public KLiveCourseResponse queryKLiveCourse(final long userProductId){
        final List<LiveCourse> list = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LiveCourse> qb = liveCourseDao.queryBuilder();
                qb.where(LiveCourseDao.Properties.UserId.eq(userId), LiveCourseDao.Properties.UserProductId.eq(userProductId));
                Query<LiveCourse> liveCourseList = qb.build().forCurrentThread();
                if (liveCourseList != null)
                    list.addAll(liveCourseList.list());
            }
        });

        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            LiveCourse course = list.get(0);
            return gson.fromJson(course.getLiveCourseJson(), KLiveCourseResponse.class);
        }
        return null;

    }
}
