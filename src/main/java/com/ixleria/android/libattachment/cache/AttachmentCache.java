/*
 * Caches an AttachmentResponse per product and current user in the CourseJsonContent table. The
 * response is written as Gson JSON compressed by NetworkUtils and read back by decompressing and
 * parsing. loadAttachment calls the callback only on a cache hit and keeps it, so a later
 * saveCached can report a full disk through it. Rows are matched on USER_ID and on PRODUCT_ID
 * holding the cache key, not the raw product id.
 */
package com.ixleria.android.libattachment.cache;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.Query;

class AttachmentCache {
    private CourseJsonContentDao courseJsonContentDao;
    /**
     * For example, productId 42 gives "42_attachment", stored in the PRODUCT_ID column.
     */
    private String cacheKey;
    private LoadCallback<AttachmentResponse> loadCallback;
    /**
     * Built lazily on the first read and reused afterwards. forCurrentThread gives an instance
     * usable on the calling thread.
     */
    private Query<CourseJsonContent> cachedQuery;

    public AttachmentCache(long productId) {
        this.courseJsonContentDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        this.cacheKey = productId + "_attachment";
    }

    /**
     * On a miss nothing is called, so the caller has to fetch the data itself.
     */
    public void loadAttachment(LoadCallback<AttachmentResponse> callback) {
        this.loadCallback = callback;
        AttachmentResponse response = queryCached();
        if (response != null) {
            callback.onLoadSuccess(response);
        }
    }

    private AttachmentResponse queryCached() {
        // Clears greenDAO's identity scope, so rows are loaded fresh from the database instead of
        // coming back as previously loaded entity objects.
        courseJsonContentDao.detachAll();
        AttachmentResponse attachmentResponse = null;
        final List<CourseJsonContent> cacheresult = new ArrayList<>();
        // runInTx runs synchronously. Results go into a final list because the anonymous Runnable
        // cannot assign a local.
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (cachedQuery == null) {
                    org.greenrobot.greendao.query.QueryBuilder query = courseJsonContentDao.queryBuilder();
                    query.where(CourseJsonContentDao.Properties.UserId.eq(UserUtils.getUserId()), CourseJsonContentDao.Properties.ProductId.eq(cacheKey));
                    cachedQuery = query.build();
                }
                Query<CourseJsonContent> completeQuery = cachedQuery.forCurrentThread();
                if (completeQuery != null) {
                    cacheresult.addAll(completeQuery.list());
                }
            }
        });
        if (cacheresult != null && cacheresult.size() > 0) {
            // Only the first matching row is used.
            String content = cacheresult.get(0).getCourseContent();
            content = NetworkUtils.decompress(content);
            Gson gson = new Gson();
            attachmentResponse = gson.fromJson(content, AttachmentResponse.class);
        }
        return attachmentResponse;
    }

    public void saveCached(AttachmentResponse response) {
        CourseJsonContent courseJsonContent = new CourseJsonContent();
        courseJsonContent.setUserId(UserUtils.getUserId());
        courseJsonContent.setProductId(cacheKey);
        String saveStr = new Gson().toJson(response);
        saveStr = NetworkUtils.compress(saveStr);
        courseJsonContent.setCourseContent(saveStr);
        synchronized (courseJsonContentDao) {
            try {
                // Deletes earlier rows for this product and user before inserting. Both steps run
                // under a lock on the DAO, so calls through this DAO do not interleave.
                courseJsonContentDao.getDatabase().execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID='" + cacheKey + "' and USER_ID=" + UserUtils.getUserId());
                courseJsonContentDao.insertOrReplace(courseJsonContent);
            } catch (Exception e) {
                // Only SQLiteFullException is reported, and only if loadAttachment supplied a
                // callback. Any other exception ends the method without reporting.
                if (e instanceof SQLiteFullException) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                    }
                    return;
                }
            }
        }
    }
}
