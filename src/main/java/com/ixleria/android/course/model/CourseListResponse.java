/*
 * Carries the course list answer: the obj body holds three independent parts, the shark models,
 * the ixleria models and the single K12 product entry, each read through its own getter.
 */
package com.ixleria.android.course.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import java.util.List;

/**
 * A server answer the API declares.
 */
public class CourseListResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Java leaves reference fields null, so each of the three parts is null when the body
         * omits it; check before iterating.
         */
        private java.util.List<com.ixleria.android.model.SharkModel> sharks;

        public java.util.List<com.ixleria.android.model.SharkModel> getSharks() {
            return sharks;
        }
        private List<IxleriaModel> ixleria;
        private K12Product k12Product;

        public List<IxleriaModel> getIxleria() {
            return ixleria;
        }

        public K12Product getK12Product() {
            return k12Product;
        }
    }
}
