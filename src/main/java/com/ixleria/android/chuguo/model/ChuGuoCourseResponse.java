/*
 * Gson-shaped answer for a study-abroad course: obj holds the product's module list and a
 * string-keyed map of page templates, which the course screen forwards to each module's node tree.
 */
package com.ixleria.android.chuguo.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.entry.ChuGuoModule;

import java.util.List;
import java.util.Map;

/**
 * A study-abroad exam product's modules, with the page templates of its web-type nodes.
 */
public class ChuGuoCourseResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<ChuGuoModule> modules;
        private Map<String, String> leafNodeUrlDefs;

        public List<ChuGuoModule> getModules() {
            return modules;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }
    }
}
