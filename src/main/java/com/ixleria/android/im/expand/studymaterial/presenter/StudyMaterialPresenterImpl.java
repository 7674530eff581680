/*
 * Fetches one page of a team's shared study files and routes the outcome to the bound view. A
 * request starts only when a view is attached. It shows loading, builds session, team and page
 * parameters, and hands the observable to the shared network manager. On success the whole
 * response is posted as a typed message event and loading is hidden. On error, loading is hidden
 * and the error text goes straight to the view's failure callback.
 */
package com.ixleria.android.im.expand.studymaterial.presenter;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialListResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class StudyMaterialPresenterImpl extends AbsStudyMaterialPresenter {

    private IxleriaApi.ApiService apiService = IxleriaApi.getService();

    @Override
    public void requestStudyMaterialList(String tid, int page) {
        // With no attached view, no request is sent and nothing is shown.
        if (getView() != null) {
            getView().showLoading();
        } else {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());//会话标识
        params.put("tid", tid);//团队ID
        // The page number is sent as decimal text; page 2 becomes "2".
        params.put("currentPage", page + "");//页码
        Observable<StudyMaterialListResponse> request = apiService.getSharedFiles(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new RequestCallback2<StudyMaterialListResponse>() {
            @Override
            public void requestSuccess(StudyMaterialListResponse studyMaterialListResponse) {
                // The event is obtained for the current view, which may have detached since the
                // request began, so hiding the loading indicator below is guarded separately.
                MessageEvent2 messageEvent2 = MessageEvent2.obtain(getView());
                messageEvent2.type = 60001;
                messageEvent2.obj = studyMaterialListResponse;
                messageEvent2.send();
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException tErr) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                getView().loadNetFail(tErr.getErrorMessage());
            }
        });
    }
}
