/*
 * Declares the two calls a downloaded-course screen makes; an implementation reports each result
 * to the attached BaseView as a message rather than returning it.
 */
package com.ixleria.android.downloaded;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * Loads a product's downloaded courses (event 10009) and deletes downloads (event 10008).
 */
public abstract class DownloadedCourseBasePresenter extends BasePresenter<BaseView> {

    public abstract void loadDownloadedCourses(String userId, long userProductId, long courseId);

    public abstract void deleteDownloads(List<IxleriaDownLoadInfo> data);
}
