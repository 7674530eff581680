/*
 * The response for one page of team notices: the BaseResponseMode fields plus obj, which holds
 * pageSize and the teamNotices list. ImTeamNoticePresenterImpl.getTeamNotices passes the whole
 * object to the view as the event's obj.
 */
package com.ixleria.android.im.expand.notice.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class ImTeamNoticeListResponse extends BaseResponseMode{
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static, so an ObjBean can be created without an enclosing response instance.
     */
    public static class ObjBean {
        private int pageSize;
        private List<ImTeamNoticeModel> teamNotices;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<ImTeamNoticeModel> getTeamNotices() {
            return teamNotices;
        }

        public void setTeamNotices(List<ImTeamNoticeModel> teamNotices) {
            this.teamNotices = teamNotices;
        }
    }
}
