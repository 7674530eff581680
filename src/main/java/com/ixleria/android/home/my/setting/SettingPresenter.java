package com.ixleria.android.home.my.setting;

import java.util.List;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * @description:首页我的功能类
 */
public abstract class SettingPresenter extends BasePresenter<BaseView> {

    /**
     * Matches this user's cached downloads against the user's course list, which it loads itself.
     */
    public abstract void showInfo(String userId);

    /**
     * Matches this user's cached downloads against the courses given in the list.
     */
    public abstract void showList(String userId, List<Object> list);


}
