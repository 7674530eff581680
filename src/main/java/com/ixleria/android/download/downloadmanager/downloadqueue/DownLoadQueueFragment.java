package com.ixleria.android.download.downloadmanager.downloadqueue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.oldclass.R;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.utils.DownLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue tab of the download manager: the unfinished downloads with their state and progress,
 * updated as the manager reports; a tap pauses or resumes one, and in edit mode the chosen ones are
 * deleted.
 */
public class DownLoadQueueFragment extends BaseFragment implements DownloadListener {

    /** 1: the downloaded tab is showing, 2: this tab. */
    public int currentTab;

    private ListView listView;
    private TextView emptyView;
    private Button btnDel;
    private final List<IxleriaDownLoadInfo> tasks = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean editMode;

    public static DownLoadQueueFragment newInstance() {
        return new DownLoadQueueFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.empty);
        btnDel = (Button) view.findViewById(R.id.btnDel);
        btnDel.setOnClickListener(this);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (editMode) {
                    return;
                }
                IxleriaDownLoadInfo info = tasks.get(position);
                DownloadManager2 manager = DownloadManager2.getInstance(getActivity());
                if (info.getState() == DownLoadTaskState.PAUSED.value || info.getState() == DownLoadTaskState.ERROR.value) {
                    manager.startDownload(info);
                } else {
                    manager.pauseDownload(info);
                }
            }
        });
        DownloadManager2.getInstance(getActivity()).addListener(this);
        onTabChanged();
        return view;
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
        if (adapter == null) {
            return;
        }
        tasks.clear();
        tasks.addAll(DownLoadQueue.getInstance().getUnfinished());
        listView.clearChoices();
        showRows();
    }

    private void showRows() {
        rows.clear();
        for (IxleriaDownLoadInfo info : tasks) {
            rows.add(getString(R.string.download_queue_row, info.getName(), stateText(info),
                    DownLoadUtils.getProgress(info.getDownloadedSize(), info.getTotalSize())));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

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
        return tasks.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (listView != null) {
            listView.clearChoices();
            listView.setChoiceMode(editMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            btnDel.setVisibility(editMode ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDel) {
            DownloadManager2 manager = DownloadManager2.getInstance(getActivity());
            for (int i = 0; i < tasks.size(); i++) {
                if (listView.isItemChecked(i)) {
                    manager.deleteDownload(tasks.get(i));
                }
            }
            onTabChanged();
        }
    }

    private void update(IxleriaDownLoadInfo info) {
        if (adapter == null) {
            return;
        }
        if (info.getState() == DownLoadTaskState.COMPLETE.value) {
            onTabChanged();
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).sameTask(info)) {
                tasks.set(i, info);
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
