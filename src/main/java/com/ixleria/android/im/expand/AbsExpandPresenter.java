/*
 * Declares the five operations a homework presenter offers on top of BasePresenter<BaseView>:
 * recording a file download, submitting homework, uploading an image or an audio entity, and
 * loading homework details, each scoped by accid and tid.
 */
package com.ixleria.android.im.expand;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.xrichtext.AudioEntity;

public abstract class AbsExpandPresenter extends BasePresenter<BaseView> {

    /**
     * The request's "sid" comes from UserUtils.getSid().
     */
    public abstract void updateDownLoadCount(String accid,String fileId, String tid);

    // 提交作业
    public abstract void submitHomework(final String accid, String tid, final String content, final int homeworkId);

    public abstract void uploadHomeworkImg(String accid, String tid, String filePath);

    public abstract void uploadHomeworkFile(String accid, String tid, AudioEntity audio);

    public abstract void getHomeworkDetail(String accid, String tid, int homeworkId);

}
