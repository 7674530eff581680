/*
 * Implements the two question-detail requests over the shared network manager. loadQuestionDetail
 * stores the question id and fetches the detail together with the product id; cancelQuestion later
 * deletes the question under that stored id, so a load must come first. Each success reaches the
 * attached view as a MessageEvent2 carrying the code the abstract presenter names, and each
 * failure appears as a toast; both are dropped once the view is detached.
 */
package com.ixleria.android.dayi.questiondetail.presenter;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.dayi.model.QuestionDetailResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Asks the server for the detail of a question and for its cancellation.
 */
public class QuestionDetailPresenterImpl extends QuestionDetailPresenter {

    /**
     * Written only by loadQuestionDetail; cancelQuestion sends it unchanged, so it refers to the
     * question loaded most recently.
     */
    private String questionId;

    @Override
    public void loadQuestionDetail(String questionId, long productId) {
        this.questionId = questionId;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        // The long is sent as its decimal text, e.g. 42 becomes "42".
        paramMap.put("productId", productId + "");
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        manager.requestByRxJava(MainApiProvider.getMainApi().getQuestionDetail(questionId, manager.getRequestMap(paramMap)),
                new RequestCallback2<QuestionDetailResponse>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(QuestionDetailResponse response) {
                        // The response can arrive after the screen has detached, so the result is
                        // dropped instead of reaching a null view.
                        if (getView() == null) {
                            return;
                        }
                        MessageEvent2 event = MessageEvent2.obtain();
                        event.what = 40026;
                        // May be null when the body is empty; the view receives it without a
                        // check.
                        event.obj = response.getObj();
                        getView().handleMessage(event);
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        // Errors also go only to an attached view; nothing is retried.
                        if (getView() != null) {
                            getView().toast(exception.getErrorMessage());
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }

    /** Only the question itself (row 0) can be cancelled; a follow-up row cancels it as well. */
    @Override
    public void cancelQuestion(QuestionDetailResponse.ObjBean detail, int position) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        // Sends the id stored by the latest load, not one taken from detail.
        manager.requestByRxJava(MainApiProvider.getMainApi().deleteQuestion(questionId, manager.getRequestMap(paramMap)),
                new RequestCallback2<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode response) {
                        if (getView() == null) {
                            return;
                        }
                        MessageEvent2 event = MessageEvent2.obtain();
                        event.what = 40028;
                        // Boxed to the Integer 0, the value the view reads as a cancelled
                        // question.
                        event.obj = 0;
                        getView().handleMessage(event);
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        if (getView() != null) {
                            getView().toast(exception.getErrorMessage());
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }
}
