/*
 * Shows the downloads that DownLoadQueue reports as unfinished, each with its state text and
 * progress. When its view is created, the fragment registers itself as a listener of the download
 * manager, and it unregisters when the view is destroyed. Every callback passes the reported info
 * to update, which either swaps the matching row in place or lists the queue again. A tap starts
 * or pauses one download. In edit mode, deleteDownloads removes the chosen downloads through the
 * manager and then relists.
 */
package com.ixleria.android.download.downloadmanager.downloadqueue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.download.downloadmanager.DownLoadListFragment;
import com.ixleria.android.oldclass.R;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.utils.DownLoadUtils;

import java.util.List;

/**
 * The queue tab of the download manager: the unfinished downloads with their state and progress,
 * updated as the manager reports; a tap pauses or resumes one, and in edit mode the chosen ones are
 * deleted.
 */
public class DownLoadQueueFragment extends DownLoadListFragment implements DownloadListener {

    /** 1: the downloaded tab is showing, 2: this tab. */
    public int currentTab;

    public static DownLoadQueueFragment newInstance() {
        return new DownLoadQueueFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This is paired with removeListener in onDestroyView. Without that removal, callbacks
        // would keep reaching the fragment after its views are gone.
        DownloadManager2.getInstance(getActivity()).addListener(this);
        onTabChanged();
        return view;
    }

    @Override
    protected void onDownloadClick(IxleriaDownLoadInfo info) {
        DownloadManager2 manager = DownloadManager2.getInstance(getActivity());
        // A paused or failed download is started. Any other state, such as waiting or started, is
        // paused.
        if (info.getState() == DownLoadTaskState.PAUSED.value || info.getState() == DownLoadTaskState.ERROR.value) {
            manager.startDownload(info);
        } else {
            manager.pauseDownload(info);
        }
    }

    @Override
    public void onDestroyView() {
        DownloadManager2.getInstance(getActivity()).removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onTabChanged();
    }

    /** Lists the queue again. */
    public void onTabChanged() {
        // Calls made before onCreateView has built the adapter are ignored.
        if (adapter == null) {
            return;
        }
        infos.clear();
        infos.addAll(DownLoadQueue.getInstance().getUnfinished());
        // Relisting can move downloads to other positions, so stale checks are cleared.
        listView.clearChoices();
        showRows();
    }

    @Override
    protected String rowText(IxleriaDownLoadInfo info) {
        // The row format takes three arguments: the name, the state text and the progress computed
        // from the downloaded and total sizes.
        return getString(R.string.download_queue_row, info.getName(), stateText(info),
                DownLoadUtils.getProgress(info.getDownloadedSize(), info.getTotalSize()));
    }

    /**
     * Any state other than the four checked here falls through to the complete text.
     */
    private String stateText(IxleriaDownLoadInfo info) {
        if (info.getState() == DownLoadTaskState.WAIT.value) {
            return getString(R.string.download_state_wait);
        } else if (info.getState() == DownLoadTaskState.STARTED.value) {
            return getString(R.string.download_state_started);
        } else if (info.getState() == DownLoadTaskState.PAUSED.value) {
            return getString(R.string.download_state_paused);
        } else if (info.getState() == DownLoadTaskState.ERROR.value) {
            return getString(R.string.download_state_error);
        }
        return getString(R.string.download_state_complete);
    }

    public int getItemCount() {
        return infos.size();
    }

    @Override
    protected void deleteDownloads(List<IxleriaDownLoadInfo> chosen) {
        DownloadManager2 manager = DownloadManager2.getInstance(getActivity());
        for (IxleriaDownLoadInfo info : chosen) {
            manager.deleteDownload(info);
        }
        // The deletions change the queue, so it is listed again, which also clears the choices.
        onTabChanged();
    }

    private void update(IxleriaDownLoadInfo info) {
        if (adapter == null) {
            return;
        }
        // A completed download is not updated in place. The whole queue is read again from
        // DownLoadQueue.
        if (info.getState() == DownLoadTaskState.COMPLETE.value) {
            onTabChanged();
            return;
        }
        // The matching row is found with sameTask, and the reported object replaces it. For
        // example, progress for the task at position 3 sets infos[3] and rebuilds every row
        // string. A task not yet listed causes a full relist.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).sameTask(info)) {
                infos.set(i, info);
                showRows();
                return;
            }
        }
        onTabChanged();
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {
        update(info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
        update(info);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
        update(info);
    }

    /**
     * Speed is not shown. Progress callbacks already redraw the rows.
     */
    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {
        update(info);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        update(info);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException exception) {
        update(info);
    }
}
