/*
 * Stores the recent live response as a single compressed JSON row in the shared CourseJsonContent
 * table. A fixed product id and course id tell this row apart from course content. loadCached
 * reads the row in a transaction, decompresses it and parses it with Gson; saveCached replaces the
 * row under a lock on the DAO. The callback stored by load also receives storage-full errors
 * raised during saving.
 */
package com.ixleria.android.home.course.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class RecentlyLiveLocalSource {
    private LoadCallback callback;

    private CourseJsonContentDao dao;
    /**
     * Read once when the object is built, so this instance keeps using that user id even if the
     * logged-in user changes later.
     */
    private String userId = UserUtils.getUserId();
    private Query<CourseJsonContent> cachedQuery;

    public RecentlyLiveLocalSource() {
        dao = BaseApplication.getDaoSession().getCourseJsonContentDao();
    }

    public void load(LoadCallback<RecentlyLiveResponse> callback) {
        this.callback = callback;

        RecentlyLiveResponse response = loadCached();

        if(response != null) {
            // No null check is made here, so a caller must pass a non-null callback whenever a
            // cached row may exist.
            callback.onLoadSuccess(response);
        }
    }

    public RecentlyLiveResponse loadCached() {
        // Clearing the DAO's identity scope makes the query return rows as they are in the
        // database, not entities kept in memory from earlier reads.
        dao.detachAll();

        RecentlyLiveResponse response = null;

        final List<CourseJsonContent> contents = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (cachedQuery == null) {
                    // 最近直播的缓存以固定的 9999 作为 productId 和 courseId
                    QueryBuilder<CourseJsonContent> query = dao.queryBuilder();
                    query.where(CourseJsonContentDao.Properties.UserId.eq(userId),
                            CourseJsonContentDao.Properties.ProductId.eq("9999"),
                            CourseJsonContentDao.Properties.CourseId.eq(9999L));
                    cachedQuery = query.build();
                }

                // A greenDAO Query belongs to the thread that built it. forCurrentThread returns
                // an instance this thread may run, because loadCached can be called from different
                // threads.
                Query<CourseJsonContent> query = cachedQuery.forCurrentThread();

                if (query != null) {
                    contents.addAll(query.list());
                }
            }
        });

        if (contents != null && contents.size() > 0) {
            // Only the first row is used. Its content was compressed on save, so it is
            // decompressed before Gson parses it.
            String courseJsonContent = NetworkUtils.decompress(contents.get(0).getCourseContent());
            response = new Gson().fromJson(courseJsonContent, RecentlyLiveResponse.class);
        }

        return response;
    }

    public void saveCached(RecentlyLiveResponse response) {
        CourseJsonContent content = new CourseJsonContent();

        content.setUserId(userId);
        content.setProductId("9999");
        content.setCourseId(9999L);
        content.setCourseContent(NetworkUtils.compress(new Gson().toJson(response)));

        synchronized (dao) {
            try {
                Database db = dao.getDatabase();
                // Deleting every matching row for this user before the insert leaves a single row
                // with these ids.
                db.execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID=9999 and COURSE_ID=9999 and USER_ID=?", new Object[]{userId});
                dao.insertOrReplace(content);
            } catch (Exception e) {
                // Only a full disk is reported to the callback from the last load; other errors
                // are dropped.
                if (e instanceof SQLiteFullException) {
                    if (callback != null) {
                        callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }
}
