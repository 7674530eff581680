package com.ixleria.android.netease;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * The domains the server asks the app to diagnose.
 */
public class DoMain extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<String> domains;

        public List<String> getDomains() {
            return domains;
        }
    }
}
