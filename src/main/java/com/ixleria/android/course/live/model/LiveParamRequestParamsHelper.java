/*
 * Stores, per user and live id, the JSON of a request-parameter map plus a separate sep string in
 * the LiveParamsRequestParams table. insertRequestParamsData writes the map while keeping any
 * stored sep, and updateSep changes sep on an existing row. getRequestParamsData and getSep each
 * read the first matching row back. The two readers share one cached query and rebind both of its
 * parameters on every call.
 */
package com.ixleria.android.course.live.model;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.LiveParamsRequestParamsDao;
import com.ixleria.android.model.LiveParamsRequestParams;
import com.ixleria.android.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveParamRequestParamsHelper {

    /**
     * Built by whichever of getRequestParamsData and getSep runs first, then reused by both.
     */
    private Query<LiveParamsRequestParams> query;
    private LiveParamsRequestParamsDao dao;

    public LiveParamRequestParamsHelper() {
        dao = BaseApplication.getDaoSession().getLiveParamsRequestParamsDao();
    }

    /**
     * When the lookup for the current user and liveId yields a row, its id and sep are copied
     * onto the new record, so a rewrite replaces only the map JSON and keeps the stored sep.
     */
    public void insertRequestParamsData(String userId, int liveId, String mapJson) {
        // The new record takes the userId argument, while the lookup below selects by the current
        // user from UserUtils.
        LiveParamsRequestParams paramsRequestParams = new LiveParamsRequestParams(userId, liveId, mapJson);

        QueryBuilder<LiveParamsRequestParams> qb = dao.queryBuilder();
        qb.where(LiveParamsRequestParamsDao.Properties.UserId.eq(UserUtils.getUserId()),LiveParamsRequestParamsDao.Properties.LiveId.eq(liveId));
        LiveParamsRequestParams result =  qb.limit(1).unique();
        if(result != null){
            paramsRequestParams.setSep(result.getSep());
            paramsRequestParams.setId(result.getId());
        }
        // When a row was found, the copied id makes insertOrReplace overwrite that row instead of
        // adding another.
        dao.insertOrReplace(paramsRequestParams);
    }

    /**
     * Filters by the current user from UserUtils and by liveId. Returns null when nothing is
     * stored.
     */
    public Map<String,String> getRequestParamsData(String userId, int liveId) {
        final List<LiveParamsRequestParams> result = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (query == null) {
                    QueryBuilder<LiveParamsRequestParams> qb = dao.queryBuilder();
                    qb.where(LiveParamsRequestParamsDao.Properties.UserId.eq(UserUtils.getUserId()),LiveParamsRequestParamsDao.Properties.LiveId.eq(liveId));
                    query = qb.build();
                }
                // The cached query still holds the values of the call that built it, so both
                // parameters are set again, in where-clause order: index 0 is the user and index 1
                // the liveId. For example, a query built for liveId 7 and then called with 9
                // rebinds index 1 to 9 and reads live 9's row.
                Query<LiveParamsRequestParams> liveCourseList = query.forCurrentThread();
                liveCourseList.setParameter(0, UserUtils.getUserId());
                liveCourseList.setParameter(1, liveId);
                if (liveCourseList != null)
                    result.addAll(liveCourseList.list());
            }
        });
        Map<String,String> map = null;
        if(result != null && result.size() > 0){
            LiveParamsRequestParams params = result.get(0);
            Gson gson = new Gson();
            // Only the first matching row's JSON is parsed.
            map = gson.fromJson(params.getMapJson(), Map.class);
        }
        return map;
    }

    /**
     * The userId argument is not used; the current user from UserUtils selects the row. If no row
     * is stored for that user and liveId, nothing is written, so insertRequestParamsData must run
     * first for a sep to be kept.
     */
    public void updateSep(String userId, int liveId, String sep) {
        QueryBuilder<LiveParamsRequestParams> qb = dao.queryBuilder();
        qb.where(LiveParamsRequestParamsDao.Properties.UserId.eq(UserUtils.getUserId()),LiveParamsRequestParamsDao.Properties.LiveId.eq(liveId));
        LiveParamsRequestParams result =  qb.limit(1).unique();
        if(result != null){
            result.setSep(sep);
            dao.update(result);
        }
    }

    /**
     * Returns null when nothing is stored for this liveId.
     */
    public String getSep(String userId, int liveId) {
        final List<LiveParamsRequestParams> result = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (query == null) {
                    QueryBuilder<LiveParamsRequestParams> qb = dao.queryBuilder();
                    qb.where(LiveParamsRequestParamsDao.Properties.UserId.eq(UserUtils.getUserId()),LiveParamsRequestParamsDao.Properties.LiveId.eq(liveId));
                    query = qb.build();
                }
                // Rebinds both parameters as getRequestParamsData does, since the shared query may
                // have been built there for another liveId.
                Query<LiveParamsRequestParams> liveCourseList = query.forCurrentThread();
                liveCourseList.setParameter(0, UserUtils.getUserId());
                liveCourseList.setParameter(1, liveId);
                if (liveCourseList != null)
                    result.addAll(liveCourseList.list());
            }
        });
        String sep = null;
        if(result != null && result.size() > 0){
            LiveParamsRequestParams params = result.get(0);
            sep = params.getSep();
        }
        return sep;
    }
}
