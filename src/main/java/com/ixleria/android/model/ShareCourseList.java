/*
 * Response model whose obj field carries the server's list of ShareCourse items.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class ShareCourseList extends BaseResponseMode {

    private List<ShareCourse> obj;

    public List<ShareCourse> getObj() {
        return obj;
    }

    public void setObj(List<ShareCourse> obj) {
        this.obj = obj;
    }
}
