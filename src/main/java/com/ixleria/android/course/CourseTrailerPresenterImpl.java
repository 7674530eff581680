package com.ixleria.android.course;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import net.ixleria.lib.net.NetworkManager;

/**
 * Sends the survey close to the server; the answer is not shown to the user.
 */
public class CourseTrailerPresenterImpl extends BasePresenter<BaseView> implements CourseTrailerPresenter {

    @Override
    public void closeQuestionnaire(long userProductId, String orderNo, int surveyId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        addSubscrebe(IxleriaApi.getService()
                .closeSurvey(userProductId, orderNo, surveyId,
                        NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseMode>() {
                    @Override
                    public void accept(BaseResponseMode response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }
}
