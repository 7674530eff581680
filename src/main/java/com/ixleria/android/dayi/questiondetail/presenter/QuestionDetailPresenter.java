package com.ixleria.android.dayi.questiondetail.presenter;

import com.ixleria.android.dayi.model.QuestionDetailResponse;
import com.ixleria.android.dayi.questiondetail.QuestionDetailActivity;
import com.ixleria.android.mvp.BasePresenter;

/**
 * Loads one question's detail (what 40026, obj the detail) and cancels a question (what 40028, obj
 * 0 when the question is gone).
 */
public abstract class QuestionDetailPresenter extends BasePresenter<QuestionDetailActivity> {

    public abstract void loadQuestionDetail(String questionId, long productId);

    public abstract void cancelQuestion(QuestionDetailResponse.ObjBean detail, int position);
}
