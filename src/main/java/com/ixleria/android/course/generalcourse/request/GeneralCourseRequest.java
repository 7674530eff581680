package com.ixleria.android.course.generalcourse.request;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached course-list answer of a user's product and course (table COURSE_JSON_CONTENT, keyed
 * by the user product id), and its course tree.
 */
public class GeneralCourseRequest {

    private final Gson gson = new Gson();
    private long userProductId;
    private long courseId = -1;

    public GeneralCourseRequest() {
    }

    /** An elective's course answer: the cache of its product and course. */
    public GeneralCourseRequest(String userId, long productId, long courseId) {
        this.userProductId = productId;
        this.courseId = courseId;
    }

    /** A user product's course answer (any course of it), for its product line source. */
    public GeneralCourseRequest(long userProductId, int lineSource) {
        this.userProductId = userProductId;
    }

    /** The cached answer this request was made for, or null. */
    public GeneralCourseResponse load() {
        String json = null;
        if (courseId >= 0) {
            json = getCacheJson(userProductId, courseId);
        } else {
            List<CourseJsonContent> rows = BaseApplication.getDaoSession().getCourseJsonContentDao().queryBuilder()
                    .where(CourseJsonContentDao.Properties.UserId.eq(UserUtils.getUserId()),
                            CourseJsonContentDao.Properties.ProductId.eq(String.valueOf(userProductId)))
                    .list();
            json = rows.isEmpty() ? null : rows.get(0).getCourseContent();
        }
        return json == null ? null : gson.fromJson(json, GeneralCourseResponse.class);
    }

    /** The cached answer, or null. */
    public String getCacheJson(long userProductId, long courseId) {
        CourseJsonContent row = find(userProductId, courseId);
        return row == null ? null : row.getCourseContent();
    }

    /** Keeps the answer as the cache of this user's product and course. */
    public void saveCacheJson(long userProductId, long courseId, String json) {
        CourseJsonContent row = find(userProductId, courseId);
        if (row == null) {
            row = new CourseJsonContent(null, UserUtils.getUserId(), String.valueOf(userProductId), courseId, json);
        } else {
            row.setCourseContent(json);
        }
        BaseApplication.getDaoSession().getCourseJsonContentDao().insertOrReplace(row);
    }

    /** Every course of the answer, parents before their children, each linked to its parent. */
    public List<GeneralCourse> parseCourses(String json) {
        List<GeneralCourse> result = new ArrayList<>();
        if (json == null) {
            return result;
        }
        GeneralCourseResponse response = gson.fromJson(json, GeneralCourseResponse.class);
        if (response != null && response.getObj() != null && response.getObj().getCourses() != null) {
            for (GeneralCourse course : response.getObj().getCourses()) {
                collect(course, null, result);
            }
        }
        return result;
    }

    private void collect(GeneralCourse course, GeneralCourse parent, List<GeneralCourse> result) {
        course.setParent(parent);
        result.add(course);
        if (course.getCNode() != null) {
            for (GeneralCourse child : course.getCNode()) {
                collect(child, course, result);
            }
        }
    }

    private CourseJsonContent find(long userProductId, long courseId) {
        List<CourseJsonContent> rows = BaseApplication.getDaoSession().getCourseJsonContentDao().queryBuilder()
                .where(CourseJsonContentDao.Properties.UserId.eq(UserUtils.getUserId()),
                        CourseJsonContentDao.Properties.ProductId.eq(String.valueOf(userProductId)),
                        CourseJsonContentDao.Properties.CourseId.eq(courseId))
                .list();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
