package com.ixleria.android.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Main-screen data operations. Each method only starts a request; results reach the attached view,
 * RxBus or stored settings later.
 */
public abstract class MainDataPresenter extends BasePresenter<BaseView> {

    //加载初始化参数
    public abstract void loadInitParams();

    //加载最后一条消息
    public abstract void loadLastMessage();

    //检测联通
    public abstract void loadLianTongStatus();

    //标记已读
    public abstract void markMessageRead(String messageId);

    //加载广告
    public abstract void loadAdvert();

    //点击广告
    public abstract void clickAdvert(String advertId);

    //加载配置接口
    public abstract void loadGateConfig();

    //上传学习进度接口
    public abstract void uploadStudyProgress(long productId, long courseId, long nodeId, long videoId, int isRecommend);

}
