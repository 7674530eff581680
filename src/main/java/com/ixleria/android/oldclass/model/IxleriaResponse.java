package com.ixleria.android.oldclass.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.entry.IxleriaCourse;

import java.util.List;

/**
 * An old-style class account's course categories and how far the user has got (percent).
 */
public class IxleriaResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<IxleriaCourse> categoryList;
        private int progressPercent;

        public List<IxleriaCourse> getCategoryList() {
            return categoryList;
        }

        public int getProgressPercent() {
            return progressPercent;
        }
    }
}
