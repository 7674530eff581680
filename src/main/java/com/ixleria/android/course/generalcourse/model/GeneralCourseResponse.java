/*
 * Carries the server's course-list answer for a general product: the base response fields come
 * from the parent class and the payload sits in obj. The nested bean offers only getters, so its
 * fields are set by Gson when the JSON is read.
 */
package com.ixleria.android.course.generalcourse.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.entry.GeneralCourse;

import java.util.List;
import java.util.Map;

/**
 * A general product's course list: the course tree, the services, and which leaf node types open
 * which URL.
 */
public class GeneralCourseResponse extends BaseResponseMode {

    /**
     * Null when the answer has no payload; callers check for this before reading courses.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private long courseId;
        private long productId;
        private List<GeneralCourse> courses;
        private List<CourseServiceModel> services;
        /**
         * GeneralCourseActivity passes this map unchanged to the node screen as a Serializable
         * extra.
         */
        private Map<String, String> leafNodeUrlDefs;

        public long getProductId() {
            return productId;
        }

        public long getCourseId() {
            return courseId;
        }

        public List<GeneralCourse> getCourses() {
            return courses;
        }

        public List<CourseServiceModel> getServices() {
            return services;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }
    }
}
