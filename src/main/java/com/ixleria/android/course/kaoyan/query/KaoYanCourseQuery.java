package com.ixleria.android.course.kaoyan.query;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.request.KaoYanCourseRequest;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.greendao.SubjectProductDao;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.SubjectProduct;

import net.ixleria.lib.net.IxleriaException;

import java.util.List;

/**
 * Looks up a user's KaoYan courses (by the season and product line a download is kept under) and
 * the subject products stored on the device. Runs on the caller's thread.
 */
public class KaoYanCourseQuery {

    private final String userId;
    private String spareId;

    public KaoYanCourseQuery(String userId) {
        this.userId = userId;
    }

    public KaoYanCourseQuery(String userId, int seasonId, int productLine) {
        this(userId);
        this.spareId = "" + seasonId + productLine;
    }

    /** The course of this season and product line with the given user product id; null when there is none. */
    public KaoYanCourse queryCourse(long userProductId) {
        KaoYanCourseResponse response = queryCourses(spareId);
        if (response.getObj() != null && response.getObj().getCourses() != null) {
            for (KaoYanCourse course : response.getObj().getCourses()) {
                if (course.getUserProductId() == userProductId) {
                    return course;
                }
            }
        }
        return null;
    }

    /** The courses of the user's KaoYan product whose season id and product line make up spareId. */
    public KaoYanCourseResponse queryCourses(String spareId) {
        final KaoYanCourseResponse[] result = {new KaoYanCourseResponse()};
        List<ProductList> rows = BaseApplication.getDaoSession().getProductListDao().queryBuilder()
                .where(ProductListDao.Properties.UserId.eq(userId)).list();
        for (ProductList row : rows) {
            SharkModel model = row.getSharkModel();
            if (model != null && spareId.equals("" + model.getSeasonId() + model.getProductLine())) {
                new KaoYanCourseRequest(0, userId, model.getSeasonId(), model.getProductLine()).load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object response) {
                        result[0] = (KaoYanCourseResponse) response;
                    }

                    @Override
                    public void onLoadFail(IxleriaException e) {
                    }
                }, false);
                break;
            }
        }
        return result[0];
    }

    /** The stored subject product of this product and course; course id 0 when there is none. */
    public SubjectProduct querySubjectProduct(long productId, long courseId) {
        SubjectProduct product = BaseApplication.getDaoSession().getSubjectProductDao().queryBuilder()
                .where(SubjectProductDao.Properties.ProductId.eq(productId), SubjectProductDao.Properties.CourseId.eq(courseId))
                .limit(1).unique();
        return product == null ? new SubjectProduct() : product;
    }
}
