package com.ixleria.android.im.expand;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.xrichtext.AudioEntity;

/**
 * Base for presenters bound to a BaseView; implementations report results back to the view through
 * handleMessage codes.
 */
public abstract class AbsExpandPresenter extends BasePresenter<BaseView> {

    /**
     * The first argument is sent as "accid"; the request's "sid" comes from UserUtils.getSid().
     */
    public abstract void updateDownLoadCount(String sid,String fileId, String tid);

    // 提交作业
    public abstract void submitHomework(final String accid, String tid, final String content, final int homeworkId);

    public abstract void uploadHomeworkImg(String sid, String tid, String filePath);

    public abstract void uploadHomeworkFile(String sid, String tid, AudioEntity audio);

    public abstract void getHomeworkDetail(String sid, String tid, int homeworkId);

}
