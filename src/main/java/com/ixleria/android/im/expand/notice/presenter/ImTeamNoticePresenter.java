package com.ixleria.android.im.expand.notice.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Notice operations for one team, keyed by tid. Implementations report results to the attached
 * BaseView.
 */
public abstract class ImTeamNoticePresenter extends BasePresenter<BaseView> {

    // 获取未读公告
    public abstract void getUnreadNotice(String tid);

    /**
     * 获取公告列表
     *
     * @param currentPage
     * @param tid
     */
    public abstract void getTeamNotices(int currentPage, String tid);

    /**
     * 设置公告已读状态
     *
     * @param noticeId
     * @param tid
     */
    public abstract void setNoticeReaded(int noticeId, String tid);
}
