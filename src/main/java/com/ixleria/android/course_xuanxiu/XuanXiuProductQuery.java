package com.ixleria.android.course_xuanxiu;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.GeneralCourseDao;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.utils.UserUtils;

import java.util.List;

/**
 * The user's elective courses stored on the device (GENERAL_COURSE rows flagged elective), as the
 * elective list keeps them.
 */
public class XuanXiuProductQuery {

    private final GeneralCourseDao dao = BaseApplication.getDaoSession().getGeneralCourseDao();

    /**
     * The elective of this user product and course; the callers pass the user product id that learning
     * records and downloads keep as their product id. An empty one when it is not stored.
     */
    public GeneralCourse queryProduct(long productId, long courseId) {
        List<GeneralCourse> rows = dao.queryBuilder().where(GeneralCourseDao.Properties.UserId.eq(UserUtils.getUserId()),
                GeneralCourseDao.Properties.UserProductId.eq(productId), GeneralCourseDao.Properties.CourseId.eq(courseId),
                GeneralCourseDao.Properties.IsXuanXiuKe.eq(true)).list();
        return rows.isEmpty() ? new GeneralCourse() : rows.get(0);
    }

    /** Keeps these electives as the user's, in place of the same ones kept before. */
    public void keepCourses(List<GeneralCourse> courses) {
        for (GeneralCourse course : courses) {
            dao.queryBuilder().where(GeneralCourseDao.Properties.UserId.eq(UserUtils.getUserId()),
                    GeneralCourseDao.Properties.UserProductId.eq(course.getUserProductId()), GeneralCourseDao.Properties.CourseId.eq(course.getCourseId()),
                    GeneralCourseDao.Properties.IsXuanXiuKe.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities();
            course.setKeyId(null);
            course.setUserId(UserUtils.getUserId());
            course.setIsXuanXiuKe(true);
        }
        dao.insertInTx(courses);
    }
}
