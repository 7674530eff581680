/*
 * Homework tab of the IM notification list. It supplies an ImHomeworkAdapter and notify type 3 to
 * ImNotifyBaseFragment, which loads and pages the items, and it handles taps on them. A tapped
 * HomeworkCustomExtension needs its notice content and homework parameters present. It then opens
 * HomeworkDetailActivity for the current account, team id and homework id, but only while the
 * network reports a connection; otherwise a net_error toast is shown.
 */
package com.ixleria.android.im.expand.notify.fragment;

import android.os.Bundle;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.expand.notify.adapter.ImHomeworkAdapter;
import com.ixleria.android.im.expand.notify.adapter.ImNotifyBaseAdapter;
import com.ixleria.android.im.expand.notify.model.HomeworkCustomExtension;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.oldclass.R;

public class ImHomeworkNotifyFragment extends ImNotifyBaseFragment implements BaseView, ImNotifyBaseAdapter.OnItemClickListener {

    public static ImHomeworkNotifyFragment newInstance() {
        ImHomeworkNotifyFragment fragment = new ImHomeworkNotifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ImNotifyBaseAdapter getAdapter() {
        // Returns null when the fragment has no activity; the base setValue then leaves the
        // adapter null, so no presenter is created and nothing loads.
        return getActivity() == null ? null : new ImHomeworkAdapter(getActivity());
    }

    @Override
    public int initNotifyType() {
        return 3;
    }

    @Override
    public void onItemClick(Object obj) {
        if (obj instanceof HomeworkCustomExtension) {
            HomeworkCustomExtension homeworkCustomExtension = (HomeworkCustomExtension) obj;
            if (homeworkCustomExtension != null
                    && homeworkCustomExtension.getImNoticeContent() != null
                    && homeworkCustomExtension.getImNoticeContent().getHomeworkParms() != null
                    && getContext() != null) {
                // Checked before launching so the detail screen is not opened offline; without a
                // connection the tap only produces the net_error toast.
                if(NetworkUtil.getNetworkConnectionStatus(getContext())){
                    HomeworkDetailActivity.start(getContext(), NimUIKit.getAccount(), homeworkCustomExtension.getImNoticeContent().getHomeworkParms().getTid(),
                            homeworkCustomExtension.getImNoticeContent().getHomeworkParms().getHomeworkId());
                }else{
                    IxleriaApp.toast(getContext().getString(R.string.net_error));
                }

            }


        }
    }
}
