package com.ixleria.android.download.downloadmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.download.downloaded.zhitongche.course.DownloadedZhiTongCheCourseActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * The downloaded tab of the download manager: one row per finished download; a tap opens its
 * course's downloaded tree, and in edit mode the chosen downloads are deleted.
 */
public class DownLoadManagerFragment extends DownLoadListFragment {

    public static DownLoadManagerFragment newInstance() {
        return new DownLoadManagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refresh();
        return view;
    }

    @Override
    protected String rowText(IxleriaDownLoadInfo info) {
        return info.getName();
    }

    @Override
    protected void onDownloadClick(IxleriaDownLoadInfo info) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_product_id", info.getUserProductId());
        bundle.putLong("product_id", info.getProductId());
        bundle.putLong("course_id", info.getCourseId());
        getCommonPperation().openActivity(DownloadedZhiTongCheCourseActivity.class, bundle);
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        infos.clear();
        infos.addAll(CacheCleaner.getDownloadInfos(UserUtils.getUserId(), 0));
        listView.clearChoices();
        showRows();
    }

    public boolean isEmpty() {
        return infos.isEmpty();
    }

    public void onTabHidden() {
    }

    @Override
    protected void deleteDownloads(List<IxleriaDownLoadInfo> chosen) {
        if (!chosen.isEmpty()) {
            getCommonPperation().showToast(getString(CacheCleaner.deleteDownloadInfos(chosen) ? R.string.del_success : R.string.del_fail));
        }
        refresh();
    }
}
