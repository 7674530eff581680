/*
 * Lists finished downloads in the download manager's downloaded tab. Each refresh rebuilds the
 * shared infos list, putting the shared livesRow object first when at least one task of
 * com.download.DownloadManager2 has state 5. It then adds CacheCleaner's download infos for the
 * current user. The base class turns infos into rows, routes taps to onDownloadClick and passes
 * edit-mode choices to deleteDownloads, which deletes and refreshes.
 */
package com.ixleria.android.download.downloadmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.ixleria.android.download.downloaded.live.DownloadedLiveNodeActivity;
import com.ixleria.android.download.downloaded.zhitongche.course.DownloadedZhiTongCheCourseActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * The downloaded tab of the download manager: one row per finished download; a tap opens its
 * course's downloaded tree, and in edit mode the chosen downloads are deleted. While lives
 * downloaded from the live calendar are finished, a first row opens them.
 */
public class DownLoadManagerFragment extends DownLoadListFragment {

    /** The row of the downloaded lives. */
    private final IxleriaDownLoadInfo livesRow = new IxleriaDownLoadInfo();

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
        // The comparison is by reference, since this row has no course ids of its own.
        if (info == livesRow) {
            getCommonPperation().openActivity(DownloadedLiveNodeActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("user_product_id", info.getUserProductId());
        bundle.putLong("product_id", info.getProductId());
        bundle.putLong("course_id", info.getCourseId());
        getCommonPperation().openActivity(DownloadedZhiTongCheCourseActivity.class, bundle);
    }

    public void refresh() {
        // Before onCreateView the adapter is not yet built, so an early call does nothing.
        if (adapter == null) {
            return;
        }
        infos.clear();
        for (DownloadTask2 task : DownloadManager2.getInstance(getActivity()).getAllTasks()) {
            // The first task with state 5 adds the lives row once. The break keeps further tasks
            // from adding it again.
            if (task.getState() == 5) {
                livesRow.setName(getString(R.string.course_type_zhibo));
                infos.add(livesRow);
                break;
            }
        }
        infos.addAll(CacheCleaner.getDownloadInfos(UserUtils.getUserId(), 0));
        // The rows are rebuilt in new positions, so old checks are cleared rather than left on
        // other rows.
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
        // Taking out the lives row means choosing only it deletes nothing and shows no toast. The
        // tab is still refreshed, which clears the choices.
        chosen.remove(livesRow);
        if (!chosen.isEmpty()) {
            getCommonPperation().showToast(getString(CacheCleaner.deleteDownloadInfos(chosen) ? R.string.del_success : R.string.del_fail));
        }
        refresh();
    }
}
