package com.ixleria.android.download.downloadmanager;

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
import com.ixleria.android.oldclass.R;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the download manager: its downloads, a row each; outside edit mode a tap goes to
 * {@link #onDownloadClick}, in edit mode rows are chosen and the delete button hands the chosen
 * ones to {@link #deleteDownloads}.
 */
public abstract class DownLoadListFragment extends BaseFragment {

    protected ListView listView;
    private TextView emptyView;
    private Button btnDel;
    protected final List<IxleriaDownLoadInfo> infos = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    protected ArrayAdapter<String> adapter;
    private boolean editMode;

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
                if (!editMode) {
                    onDownloadClick(infos.get(position));
                }
            }
        });
        return view;
    }

    /** A row's text. */
    protected abstract String rowText(IxleriaDownLoadInfo info);

    protected abstract void onDownloadClick(IxleriaDownLoadInfo info);

    /** Deletes the downloads chosen in edit mode (possibly none) and lists the tab again. */
    protected abstract void deleteDownloads(List<IxleriaDownLoadInfo> chosen);

    /** Shows the rows of infos, or the empty text when there are none. */
    protected void showRows() {
        rows.clear();
        for (IxleriaDownLoadInfo info : infos) {
            rows.add(rowText(info));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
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
            List<IxleriaDownLoadInfo> chosen = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(infos.get(i));
                }
            }
            deleteDownloads(chosen);
        }
    }
}
