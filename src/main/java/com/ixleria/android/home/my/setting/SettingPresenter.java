package com.ixleria.android.home.my.setting;

import java.util.List;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * @description:首页我的功能类
 */
public abstract class SettingPresenter extends BasePresenter<BaseView> {

    /**
     * Subclasses decide how the image at this URL reaches the view.
     */
    public abstract void showInfo(String imageUrl);

    /**
     * The list is shown for the given channel.
     */
    public abstract void showList(String channelId, List<Object> list);


}
