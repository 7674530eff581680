package com.ixleria.android.download.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * The main screen's download presenter: its requests end with the view it was attached to.
 */
public class DownloadPresenter extends BasePresenter<BaseView> {
}
