package com.ixleria.android.player.model;

import com.ixleria.android.BaseResponseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A server answer the API declares: the play sites (CDN and FMS lines) with the default and
 * offline site of each.
 */
public class SiteList extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<Site> cdnList = new ArrayList<>();
        private List<Site> fmsList = new ArrayList<>();
        private String cdnDefault;
        private String fmsDefault;
        private String cdnOffline;
        private String fmsOffline;

        public List<Site> getCdnList() { return cdnList; }
        public List<Site> getFmsList() { return fmsList; }
        public String getCdnDefault() { return cdnDefault; }
        public String getFmsDefault() { return fmsDefault; }
        public String getCdnOffline() { return cdnOffline; }
        public String getFmsOffline() { return fmsOffline; }
    }
}
