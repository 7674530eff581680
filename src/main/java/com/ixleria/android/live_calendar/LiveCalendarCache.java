/*
 * Keeps one live calendar response per user as JSON in greenDAO's UserIdCacheData table, tagged
 * with dataType 1. loadCache reads the user's rows inside a transaction and parses the first one,
 * returning null when there are none. saveCache serializes the response and reuses the id of any
 * existing row for the same user and type, so insertOrReplace overwrites that row instead of
 * adding another.
 */
package com.ixleria.android.live_calendar;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.greendao.UserIdCacheDataDao;
import com.ixleria.android.model.entry.UserIdCacheData;
import com.ixleria.android.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveCalendarCache {
    private UserIdCacheDataDao cacheDao = BaseApplication.getDaoSession().getUserIdCacheDataDao();
    /**
     * Built on the first loadCache call, with the user id current at that moment and dataType 1 as
     * its parameters, then reused on later calls.
     */
    private Query<UserIdCacheData> cachedQuery;

    public LiveCalendarResponse loadCache() {
        final List<UserIdCacheData> cache = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (cachedQuery == null) {
                    QueryBuilder<UserIdCacheData> builder = cacheDao.queryBuilder();
                    builder.where(UserIdCacheDataDao.Properties.userId.eq(UserUtils.getUserId()),
                            UserIdCacheDataDao.Properties.dataType.eq(1)
                    );
                    cachedQuery = builder.build();
                }
                // forCurrentThread returns a copy of the query bound to the calling thread,
                // because a greenDAO Query must not be shared between threads.
                Query<UserIdCacheData> query = cachedQuery.forCurrentThread();
                if (query != null) {
                    cache.addAll(query.list());
                }
            }
        });
        if (cache != null && cache.size() > 0) {
            // Only the first matching row is parsed. saveCache keeps at most one row per user and
            // type for this to read.
            UserIdCacheData userCacheData = cache.get(0);
            LiveCalendarResponse liveCalendarResponse = new Gson().fromJson(userCacheData.getJsonContent(), LiveCalendarResponse.class);
            return liveCalendarResponse;
        } else {
            return null;
        }

    }

    public void saveCache(LiveCalendarResponse liveCalendarResponse) {
        UserIdCacheData userCacheData = new UserIdCacheData();
        userCacheData.setUserId(UserUtils.getUserId());
        String jsonContent = new Gson().toJson(liveCalendarResponse);
        userCacheData.setJsonContent(jsonContent);
        userCacheData.setDataType(1);
        QueryBuilder<UserIdCacheData> deleteBuilder = cacheDao.queryBuilder();
        deleteBuilder.where(UserIdCacheDataDao.Properties.userId.eq(UserUtils.getUserId()),
                UserIdCacheDataDao.Properties.dataType.eq(1));
        // Finds at most one existing row for this user and type. Copying its id onto the new
        // entity turns the insert into a replace.
        UserIdCacheData userIdCacheData = deleteBuilder.limit(1).unique();
        if (userIdCacheData != null) {
            userCacheData.setId(userIdCacheData.getId());
        }
        cacheDao.insertOrReplace(userCacheData);
    }
}
