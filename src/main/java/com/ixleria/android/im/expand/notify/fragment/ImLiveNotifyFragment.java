/*
 * Live-course tab of the IM notification list, giving ImNotifyBaseFragment an ImLiveNotifyAdapter
 * and notify type 1. Tapping a LiveCustomExtension that has course parameters opens no screen
 * here. Instead it posts the user product id on RxBus and finishes the host activity, leaving any
 * subscriber to the message to act on it.
 */
package com.ixleria.android.im.expand.notify.fragment;

import android.os.Bundle;
import android.os.Message;

import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.im.expand.notify.adapter.ImLiveNotifyAdapter;
import com.ixleria.android.im.expand.notify.adapter.ImNotifyBaseAdapter;
import com.ixleria.android.im.expand.notify.model.LiveCustomExtension;
import com.ixleria.android.utils.RxUtils.RxBus;

public class ImLiveNotifyFragment extends ImNotifyBaseFragment implements BaseView, ImNotifyBaseAdapter.OnItemClickListener {

    public static ImLiveNotifyFragment newInstance() {
        ImLiveNotifyFragment fragment = new ImLiveNotifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ImNotifyBaseAdapter getAdapter() {
        return getActivity() == null ? null : new ImLiveNotifyAdapter(getActivity());
    }

    @Override
    public int initNotifyType() {
        return 1;
    }

    @Override
    public void onItemClick(Object obj) {

        if (obj instanceof LiveCustomExtension) {
            LiveCustomExtension liveCustomExtension = (LiveCustomExtension) obj;
            if (liveCustomExtension != null
                    && liveCustomExtension.getImNoticeContent() != null
                    && liveCustomExtension.getImNoticeContent().getCourseParms() != null) {
                startLiveNotify(liveCustomExtension.getImNoticeContent().getCourseParms().getUserProductId());
            }


        }

    }
    public void startLiveNotify(long user_product_id) {
        // The message uses what code 10056 and carries the id in its data Bundle under the key
        // "live_extraMap", so receivers must read it with getLong and that key.
        Message message = new Message();
        message.what = 10056;
        Bundle bundle = new Bundle();
        bundle.putLong("live_extraMap",user_product_id);
        message.setData(bundle);
        RxBus.getInstance().post(message);
        // The post is made before the host activity is finished, so the message is already on the
        // bus when the notification screen closes.
        getActivity().finish();
    }
}
