/*
 * Question tab of the IM notification list, giving ImNotifyBaseFragment an ImQuestionNotifyAdapter
 * and notify type 2. Tapping a QuestionCustomExtension whose notice content and QA parameters are
 * present opens QuestionDetailActivity with the question id, the constant 3 and the extension's
 * product id. Other item types, and items missing those parts, are ignored.
 */
package com.ixleria.android.im.expand.notify.fragment;

import android.os.Bundle;

import com.ixleria.android.dayi.questiondetail.QuestionDetailActivity;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.im.expand.notify.adapter.ImNotifyBaseAdapter;
import com.ixleria.android.im.expand.notify.adapter.ImQuestionNotifyAdapter;
import com.ixleria.android.im.expand.notify.model.QuestionCustomExtension;

public class ImQuestionNotifyFragment extends ImNotifyBaseFragment implements BaseView,ImNotifyBaseAdapter.OnItemClickListener {

    public static ImQuestionNotifyFragment newInstance() {
        ImQuestionNotifyFragment fragment = new ImQuestionNotifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ImNotifyBaseAdapter getAdapter() {
        // Null when the fragment has no activity, which leaves the base fragment with no adapter
        // and no presenter.
        return getActivity() == null ? null : new ImQuestionNotifyAdapter(getActivity());
    }

    @Override
    public int initNotifyType() {
        return 2;
    }

    @Override
    public void onItemClick(Object obj) {
        if (obj instanceof QuestionCustomExtension) {
            QuestionCustomExtension questionCustomExtension = (QuestionCustomExtension) obj;
            if (questionCustomExtension != null
                    && questionCustomExtension.getImNoticeContent() != null
                    && questionCustomExtension.getImNoticeContent().getQaParms() != null) {
                // Unlike the homework tab, no connectivity check is made before the detail screen
                // is started.
                QuestionDetailActivity.start(getContext(),questionCustomExtension.getImNoticeContent().getQaParms().getQuestionId(), 3, questionCustomExtension.getProductId());
            }


        }
    }

}
