/*
 * Response shape for one page of shared study files: a wrapper object holding the file list and a
 * page size. A freshly built instance already has a non-null wrapper and an empty list, so reading
 * it before any data arrives gives zero items rather than null.
 */
package com.ixleria.android.im.expand.studymaterial.model;

import com.ixleria.android.BaseResponseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习资料列表
 */
public class StudyMaterialListResponse extends BaseResponseMode {

    /**
     * Starts non-null, but setObj accepts null, so after a set callers cannot count on it.
     */
    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<StudyMaterialModel> teamSharedFiles = new ArrayList<>();
        private int pageSize;

        public List<StudyMaterialModel> getTeamSharedFiles() {
            return teamSharedFiles;
        }

        public void setTeamSharedFiles(List<StudyMaterialModel> teamSharedFiles) {
            this.teamSharedFiles = teamSharedFiles;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
