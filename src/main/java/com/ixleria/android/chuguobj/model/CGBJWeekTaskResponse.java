package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;

import java.util.List;
import java.util.Map;

/**
 * One week's tasks of the study-abroad class: by subject (subjectList) or as one node list
 * (children), with the page templates of its web-type nodes.
 */
public class CGBJWeekTaskResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private boolean bySubject;
        private List<CGBJModule> subjectList;
        private List<CGBJNode> children;
        private Map<String, String> leafNodeUrlDefs;

        public boolean isBySubject() {
            return bySubject;
        }

        public List<CGBJModule> getSubjectList() {
            return subjectList;
        }

        public List<CGBJNode> getChildren() {
            return children;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }
    }
}
